package com.huawei.android.pushagent;

import android.content.Context;

/**
 * Stand-in for Huawei's push manager: no Huawei service here; it counts the token requests.
 */
public class PushManager {
    public static int tokenRequests;

    public static void requestToken(Context context) {
        tokenRequests++;
    }
}
