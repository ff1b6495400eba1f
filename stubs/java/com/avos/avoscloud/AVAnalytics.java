package com.avos.avoscloud;

import android.content.Context;

/**
 * Stand-in for LeanCloud's analytics: the crash report switch only.
 */
public class AVAnalytics {
    private static boolean sCrashReport;

    public static void enableCrashReport(Context context, boolean enabled) {
        sCrashReport = enabled;
    }
}
