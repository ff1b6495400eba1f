package com.avos.avoscloud;

import android.content.Context;

/**
 * Stand-in for LeanCloud's SDK entry: keeps the application context, as the push receiver reads it.
 */
public class AVOSCloud {
    public static Context applicationContext;

    public static void initialize(Context context, String appId, String appKey) {
        applicationContext = context.getApplicationContext();
    }

    public static void setDebugLogEnabled(boolean enabled) {
    }
}
