/*
 * isXwalkActived only tests whether the runtime file exists in the files directory. loadFromRemote
 * runs the blocking execute call on a new thread, so the caller returns at once and learns nothing
 * about the result.
 */
package com.sohu.kuaizhan.wrapper.xwalk;

import android.content.Context;

import com.sohu.kuaizhan.wrapper.sdk.api.FSApi;
import com.sohu.kuaizhan.wrapper.sdk.service.ApplicationService;
import com.sohu.kuaizhan.wrapper.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.ResponseBody;

/** crosswalk运行时包：下载后存在files目录 */
public class XWalkLoader {

    private static final String XWALK_APK = "xwalk.apk";

    public static boolean isXwalkActived(Context context) {
        return new File(context.getFilesDir(), XWALK_APK).exists();
    }

    public static void loadFromRemote(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ResponseBody body = FSApi.getHttpClient().getService(ApplicationService.class)
                            .getXWalkRuntime().execute().body();
                    if (body == null) {
                        return;
                    }
                    // The whole body is read into memory before the file is opened, so a failure
                    // while reading creates no file.
                    byte[] apk = body.bytes();
                    try (FileOutputStream output = new FileOutputStream(new File(context.getFilesDir(), XWALK_APK))) {
                        output.write(apk);
                    }
                } catch (IOException e) {
                    LogUtils.d("xwalk download failed: " + e);
                }
            }
        }).start();
    }
}
