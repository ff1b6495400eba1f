/*
 * Settings screen with a themed top bar, the app name and version, an update row, a clear-cache
 * row and a push switch. onCreate builds the views first, then starts the version request and the
 * cache-size count, because both write to those views when they finish. The update row only
 * becomes clickable once the server response shows a newer version. Cache sizing and clearing run
 * on plain background threads and send their UI updates back with runOnUiThread. The push switch
 * writes through to KZApplication.mHasPush and the "push" preference.
 */
package com.sohu.kuaizhan.wrapper.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sohu.kuaizhan.wrapper.Constants;
import com.sohu.kuaizhan.wrapper.KZApplication;
import com.sohu.kuaizhan.wrapper.R;
import com.sohu.kuaizhan.wrapper.sdk.ResultCallback;
import com.sohu.kuaizhan.wrapper.sdk.api.FSApi;
import com.sohu.kuaizhan.wrapper.sdk.model.Version;
import com.sohu.kuaizhan.wrapper.sdk.service.ApplicationService;
import com.sohu.kuaizhan.wrapper.utils.CacheUtils;
import com.sohu.kuaizhan.wrapper.utils.DialogUtils;
import com.sohu.kuaizhan.wrapper.utils.SharedPreferencesUtils;
import com.sohu.kuaizhan.wrapper.utils.ToastUtils;
import com.sohu.kuaizhan.wrapper.utils.VersionUtils;

import retrofit2.Call;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private View mUpdateLayout;
    private TextView mUpdateTextView, mCacheTextView;
    private String mCacheSize;
    /**
     * Set only when an update was found; the download dialog reads it.
     */
    private String mInstallUrl;

    /**
     * mIsClearing blocks a second clear while one is running. mEmptyCache reflects whether the
     * last size read was exactly "0KB".
     */
    private boolean mIsClearing = false;
    private boolean mEmptyCache = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initView();

        requestVersionInfo();
        getCacheSize();
    }

    private void initView(){
        View topBarView = findViewById(R.id.top_bar);
        topBarView.setVisibility(View.VISIBLE);
        topBarView.setBackgroundColor(KZApplication.getInstance().mThemeColor);
        TextView backTextView = topBarView.findViewById(R.id.tv_left_drawer);
        backTextView.setVisibility(View.VISIBLE);
        backTextView.setText(Constants.MENU_ICON_BACK);
        backTextView.setTextColor(KZApplication.getInstance().mTextColor);
        backTextView.setOnClickListener(this);
        TextView titleTextView = topBarView.findViewById(R.id.tv_name);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(getString(R.string.settings));
        titleTextView.setTextColor(KZApplication.getInstance().mTextColor);

        // 设置基本信息
        TextView appnameTextView = (TextView) findViewById(R.id.tv_app_name);
        // The app name and version name joined by a space, e.g. "Demo" and "1.0.0" give "Demo
        // 1.0.0".
        String appname = KZApplication.getInstance().getAppname() + " " + KZApplication.getInstance().getVersionName();
        appnameTextView.setText(appname);

        // 升级信息
        mUpdateLayout = findViewById(R.id.layout_update);
        mUpdateTextView = (TextView) findViewById(R.id.tv_new_version);

        View cleanLayout = findViewById(R.id.layout_clear_cache);
        cleanLayout.setOnClickListener(this);
        mCacheTextView = (TextView) findViewById(R.id.tv_cache);

        SwitchCompat pushSwitch = (SwitchCompat) findViewById(R.id.sw_push);
        pushSwitch.setChecked(KZApplication.getInstance().mHasPush);
        pushSwitch.setOnCheckedChangeListener(this);
    }

    private void requestVersionInfo() {
        // Only the local version code is filled in; needUpdate compares it with the server's
        // answer.
        final Version installedVersion = new Version();
        installedVersion.versioncode = KZApplication.getInstance().getVersionCode();
        Call<Version> versionCall = FSApi.getHttpClient()
                .getService(ApplicationService.class)
                .checkVersion(KZApplication.getInstance().getSiteId());
        versionCall.enqueue(new ResultCallback<Version>() {
            @Override
            public void onSuccess(final Version data) {
                // Without an update the row gets no click listener, so tapping it does nothing.
                if (installedVersion.needUpdate(data)) {
                    mUpdateTextView.setVisibility(View.VISIBLE);
                    mUpdateTextView.setText(getString(R.string.new_version, data.versionName));
                    mInstallUrl = data.apkUrl;
                    mUpdateLayout.setOnClickListener(SettingActivity.this);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_update: {
                // Only the confirm button has an action: it downloads from mInstallUrl. Cancel
                // just closes the dialog.
                DialogUtils.showDoubleButtonDialog(this, null, "发现新版本", "立即下载", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VersionUtils.startDownload(getApplicationContext(), mInstallUrl);
                    }
                }, null);
            }
            break;
            case R.id.layout_clear_cache:
                // An empty cache only shows a toast. A tap while a clear is running is ignored.
                // Otherwise clearing runs on a worker thread.
                if (mEmptyCache) {
                    ToastUtils.showMessage(this, "缓存已经为空！");
                } else if (!mIsClearing) {
                    mIsClearing = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            CacheUtils.cleanApplicationCache(getApplicationContext());
                            // getCacheSize starts yet another thread, so the "done" toast can
                            // appear before the new size is shown.
                            getCacheSize();
                            mIsClearing = false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showMessage(SettingActivity.this, "清理完成");
                                }
                            });
                        }
                    }).start();
                }
                break;
            case R.id.tv_left_drawer:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The new choice is kept in memory and saved under the "push" key, which KZApplication
        // reads on the next start with a default of true.
        KZApplication.getInstance().mHasPush = isChecked;
        SharedPreferencesUtils.putBoolean(this, Constants.KEY_PUSH, isChecked);
    }

    private void getCacheSize() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mCacheSize = CacheUtils.getCacheSize(SettingActivity.this);
                // Only the exact text "0KB" marks the cache as empty; any other text counts as
                // non-empty.
                if (mCacheSize.equals("0KB")) {
                    mEmptyCache = true;
                } else {
                    mEmptyCache = false;
                }
                // Views may only be changed on the main thread, so the text update is posted back
                // to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCacheTextView.setText(mCacheSize);
                    }
                });
            }
        }).start();
    }
}
