package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Stand-in for Xiaomi's push client: no Xiaomi service here; it keeps the app id and key it registers with.
 */
public class MiPushClient {
    public static String appId;
    public static String appKey;

    public static void registerPush(Context context, String id, String key) {
        appId = id;
        appKey = key;
    }
}
