/*
 * Checks the server for a newer build and offers to download it. shouldCheck uses NoticeUtils'
 * daily limit under its own key and records the time as soon as it returns true. The next true
 * therefore comes a day later, whether or not the request succeeds. checkVersion compares the
 * installed versioncode with the server's. When the server's is newer, a dialog's confirm button
 * passes the APK URL to DownloadManager. showLatest adds a toast when no update is found.
 */
package com.sohu.kuaizhan.wrapper.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.sohu.kuaizhan.wrapper.KZApplication;
import com.sohu.kuaizhan.wrapper.R;
import com.sohu.kuaizhan.wrapper.sdk.ResultCallback;
import com.sohu.kuaizhan.wrapper.sdk.api.FSApi;
import com.sohu.kuaizhan.wrapper.sdk.model.Version;
import com.sohu.kuaizhan.wrapper.sdk.service.ApplicationService;

public class VersionUtils {

    private static final String KEY_VERSION_TIME = "version_check_time";

    public static boolean shouldCheck(Context context) {
        if (!NoticeUtils.shouldCheck(context, KEY_VERSION_TIME)) {
            return false;
        }
        NoticeUtils.setCheckTime(context, KEY_VERSION_TIME);
        return true;
    }

    public static void checkVersion(final Context context, final boolean showLatest) {
        // Only versioncode is filled in, because needUpdate compares nothing else.
        final Version installedVersion = new Version();
        installedVersion.versioncode = KZApplication.getInstance().getVersionCode();
        FSApi.getHttpClient().getService(ApplicationService.class)
                .checkVersion(KZApplication.getInstance().getSiteId()).enqueue(new ResultCallback<Version>() {
            @Override
            protected void onSuccess(final Version data) {
                if (installedVersion.needUpdate(data)) {
                    DialogUtils.showDoubleButtonDialog(context, null, context.getString(R.string.new_version, data.versionName),
                            "立即下载", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startDownload(context.getApplicationContext(), data.apkUrl);
                                }
                            }, null);
                } else if (showLatest) {
                    ToastUtils.showMessage(context, "已是最新版本");
                }
            }
        });
    }

    public static void startDownload(Context context, String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
