/*
 * Finds a process name by pid among the running app processes and returns null when none matches.
 */
package com.sohu.kuaizhan.wrapper.utils;

import android.app.ActivityManager;
import android.content.Context;

public class SystemUtils {

    public static String getAppName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
