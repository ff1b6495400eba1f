package com.avos.avoscloud;

import android.content.Context;

/**
 * Stand-in for LeanCloud's analytics: the app keeps its crash report off, so nothing to do.
 */
public class AVAnalytics {
    public static void enableCrashReport(Context context, boolean enabled) {
    }
}
