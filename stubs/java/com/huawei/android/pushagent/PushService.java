package com.huawei.android.pushagent;

/**
 * Stand-in for Huawei's push service: b() stops it; here it only records that.
 */
public class PushService {
    public static boolean stopped;

    public static void b() {
        stopped = true;
    }
}
