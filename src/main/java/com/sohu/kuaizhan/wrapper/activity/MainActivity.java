/*
 * Main web screen that picks what to load first: an ad URL, a target URL, or the site home page.
 * Only on a home-page start does it also request the top bar and, when NoticeUtils allows it, a
 * notice popup. Every start requests the server's push configuration, which chooses Huawei push,
 * Xiaomi push, or leaves the KzPush connection alone. The static isActive field records the
 * lifecycle state for code that checks whether this screen is alive or showing.
 */
package com.sohu.kuaizhan.wrapper.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.android.pushagent.PushManager;
import com.huawei.android.pushagent.PushService;
import com.sohu.kuaizhan.wrapper.Constants;
import com.sohu.kuaizhan.wrapper.KZApplication;
import com.sohu.kuaizhan.wrapper.navi.typeface.TypeFaceManager;
import com.sohu.kuaizhan.wrapper.sdk.ResultCallback;
import com.sohu.kuaizhan.wrapper.sdk.api.FSApi;
import com.sohu.kuaizhan.wrapper.sdk.model.Notice;
import com.sohu.kuaizhan.wrapper.sdk.model.PushConfig;
import com.sohu.kuaizhan.wrapper.sdk.model.PushDetail;
import com.sohu.kuaizhan.wrapper.sdk.service.ApplicationService;
import com.sohu.kuaizhan.wrapper.utils.DialogUtils;
import com.sohu.kuaizhan.wrapper.utils.DisplayUtil;
import com.sohu.kuaizhan.wrapper.utils.MachineJudgeUtils;
import com.sohu.kuaizhan.wrapper.utils.NoticeUtils;
import com.sohu.kuaizhan.wrapper.utils.VersionUtils;
import com.sohu.kzpush.api.KzPush;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.xiaomi.mipush.sdk.MiPushClient;

public class MainActivity extends KZWebActivity {

    public static final int DEAD = 0;
    public static final int SHOW = 1;
    public static final int HIDE = 2;

    /**
     * DEAD before creation and after destroy, SHOW after onResume, HIDE after onStop. onPause does
     * not change it, so a paused activity that has not stopped still reads SHOW.
     */
    public static int isActive = DEAD;

    private Target mNoticeTarget;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFirstShowPage = true;

        // 检测新版本
        if (VersionUtils.shouldCheck(this)) {
            VersionUtils.checkVersion(this, false);
        }

        // 打开首页
        String url = getIntent().getStringExtra(Constants.EXTRA_AD_URL);
        // EXTRA_AD_URL wins over INTENT_KEY_TARGET_URL, which wins over the home page. mSource
        // records which one was used: 1 for the ad URL, 0 for the target URL, 2 for the home page.
        if (url != null) {
            mSource = 1;
            loadUrl(url);
        } else {
            url = getIntent().getStringExtra(Constants.INTENT_KEY_TARGET_URL);
            if (url != null) {
                mSource = 0;
                loadUrl(url);
            } else {
                mSource = 2;
                loadHomePage();
                requestTopBarInfo();
                if (NoticeUtils.shouldCheck(this)) {
                    requestNoticeInfo();
                }
            }
        }
        requestPushConfig();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if(bundle != null){
            String url = bundle.getString(Constants.INTENT_KEY_TARGET_URL);
            if(url != null){
                mSource = 0;
                loadUrl(url);
            }
        }
    }

    @Override
    protected void onResume() {
        isActive = SHOW;
        super.onResume();
    }

    @Override
    protected void onStop() {
        isActive = HIDE;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        isActive = DEAD;
        TypeFaceManager.getInstance().clean(); //清除字体文件
        super.onDestroy();
    }

    private void requestPushConfig() {
        FSApi.getHttpClient().getService(ApplicationService.class)
                .getPushConfig(KZApplication.getInstance().getSiteId()).enqueue(new ResultCallback<PushConfig>() {
            @Override
            public void onSuccess(PushConfig data) {
                changePush(data.data);
            }});
    }

    private void changePush(PushDetail data){
        // Huawei push is used only when the server enables it and the device is EMUI; the KzPush
        // connection is dropped first, then a token is requested. Every other case calls
        // PushService.b(). Xiaomi push is then registered only when it is enabled and both id and
        // key are non-empty, again after dropping KzPush. If neither applies, KzPush stays
        // connected.
        if(data.openHw && MachineJudgeUtils.isEMUI()){
            if (KzPush.client!= null){
                KzPush.unconnectToService();
            }
            PushManager.requestToken(KZApplication.getInstance());    //申请Push Token
        }else{
            PushService.b();
            if(data.openXm && !TextUtils.isEmpty(data.xmId) && !TextUtils.isEmpty(data.xmKey)){
                if (KzPush.client!= null){
                    KzPush.unconnectToService();
                }
                MiPushClient.registerPush(KZApplication.getInstance(),  data.xmId, data.xmKey);
            }
        }
    }

    private void requestNoticeInfo() {
        FSApi.getHttpClient().getService(ApplicationService.class)
                .getNotice(KZApplication.getInstance().getSiteId()).enqueue(new ResultCallback<Notice>() {
            @Override
            public void onSuccess(final Notice data) {
                // The notice is skipped when there is no data or no image URL, or when the current
                // time lies outside startTime to endTime (both ends count).
                if (data == null) {
                    return;
                }

                if (TextUtils.isEmpty(data.noticeUrl)) {
                    return;
                }
                long now = System.currentTimeMillis();
                if (now < data.startTime || now > data.endTime) {
                    return;
                }

                // The image is 50dp narrower on each side than the screen and 1.23 times as tall
                // as it is wide. Example: a 1080px screen at density 3 gives 50dp = 150px, width
                // 1080 − 300 = 780, height (int) 959.4 = 959.
                int width = KZApplication.getInstance().mScreenWidth - DisplayUtil.dip2px(MainActivity.this, 50) * 2;
                int height = (int) (width * 1.23);

                // Picasso holds a Target only by a weak reference, so storing it in mNoticeTarget
                // keeps it alive until the bitmap arrives.
                Picasso.with(MainActivity.this)
                        .load(data.noticeUrl)
                        .resize(width, height)
                        .into(mNoticeTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                if (bitmap != null) {
                                    // The check time is recorded only when a bitmap actually
                                    // loads; a failed load records nothing.
                                    NoticeUtils.setCheckTime(MainActivity.this);
                                    DialogUtils.showNoticeDialog(MainActivity.this, bitmap, data, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Tapping the notice opens its link in this same web
                                            // view.
                                            loadUrl(data.notice_link);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {

                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        });
            }
        });
    }
}
