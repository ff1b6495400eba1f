/*
 * Entry screen that first shows the splash/ad fragment and then either the guide fragment or
 * MainActivity. Each page replaces whatever is in R.id.root, and the fragments report back through
 * the splash and guide listener callbacks. The activity finishes itself when it moves on to
 * MainActivity. Whether the guide appears depends on the first-run and last-version preferences,
 * and on the activity being in the foreground when the splash ends.
 */
package com.sohu.kuaizhan.wrapper.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sohu.kuaizhan.wrapper.Constants;
import com.sohu.kuaizhan.wrapper.KZApplication;
import com.sohu.kuaizhan.wrapper.R;
import com.sohu.kuaizhan.wrapper.fragment.GuideFragment;
import com.sohu.kuaizhan.wrapper.fragment.SplashAndAdsFragment;
import com.sohu.kuaizhan.wrapper.utils.SharedPreferencesUtils;

public class LaunchActivity extends BaseActivity implements SplashAndAdsFragment.OnSplashListener, GuideFragment.OnGuideListener {

    /**
     * True between onResume and onPause. If the splash ends while the activity is paused, the
     * guide is skipped and MainActivity opens directly, even though the first-run flags have
     * already been updated.
     */
    boolean mIsVisible;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        startLaunch();
    }

    @Override
    protected void onResume() {
        mIsVisible = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        mIsVisible = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void startLaunch() {
        doShowPage(new Page(SplashAndAdsFragment.newInstance()));
    }

    @Override
    public void onSplashAndAdsStart() {

    }

    @Override
    public void onSplashAndAdsEnd() {
        if(shouldShowGuidePage()){
            doShowPage(new Page(GuideFragment.newInstance()));
        }else{
            jumpToMain();
        }

    }

    @Override
    public void onGuideStart() {

    }

    @Override
    public void onGuideEnd() {
        jumpToMain();
    }

    private void jumpToMain() {
        goActivityAndFinish(MainActivity.class);
    }

    private void doShowPage(Page page) {
        getSupportFragmentManager().beginTransaction().replace(R.id.root, page.page).commit();
    }


    /**判断是否需要显示导航页面
     * 首次显示 / 版本升级之后的第1次显示
     **/
    private boolean shouldShowGuidePage(){
        // Traces: a fresh install (first_in true) shows the guide. An upgrade from stored version
        // 4 to code 5 shows it. Stored 5 with current 5 hides it.
        boolean isFirstIn = SharedPreferencesUtils.getBoolean(this, Constants.KEY_FIRST_IN, true); // 是全新安装还是覆盖安装
        int preVersion = SharedPreferencesUtils.getInt(this, Constants.KEY_PRE_VERSION, -1); // 之前的版本
        boolean shouldShowGuidePage = true;
        if (!isFirstIn && preVersion >= 0 && preVersion == KZApplication.getInstance().getVersionCode()) { // 后续版本还是老版本，不显示导航
            shouldShowGuidePage = false;
        }
        // Both flags are written on every call, whatever the outcome, so the guide is offered at
        // most once per version code.
        SharedPreferencesUtils.putBoolean(this, Constants.KEY_FIRST_IN, false);
        SharedPreferencesUtils.putInt(this, Constants.KEY_PRE_VERSION, KZApplication.getInstance().getVersionCode());

        if (shouldShowGuidePage && mIsVisible) {
            return true;
        }
        return false;
    }

    /**
     * Wraps the fragment that doShowPage puts into R.id.root.
     */
    private static class Page<T extends Fragment> {

        T page;

        public Page(T page) {
            this.page = page;
        }
    }
}
