/*
 * Limits checks to one per Constants.ONE_DAY by storing the last check time in preferences, in
 * milliseconds as a decimal string. The public pair uses the notice key. The package-level
 * overloads accept any key, so VersionUtils shares the same logic.
 */
package com.sohu.kuaizhan.wrapper.utils;

import android.content.Context;

import com.sohu.kuaizhan.wrapper.Constants;

public class NoticeUtils {

    private static final String KEY_NOTICE_TIME = "notice_check_time";

    public static boolean shouldCheck(Context context) {
        return shouldCheck(context, KEY_NOTICE_TIME);
    }

    public static void setCheckTime(Context context) {
        setCheckTime(context, KEY_NOTICE_TIME);
    }

    static boolean shouldCheck(Context context, String key) {
        String last = SharedPreferencesUtils.getString(context, key);
        // No stored time means never checked, so the first call returns true; otherwise the
        // elapsed milliseconds must reach ONE_DAY.
        return last == null || System.currentTimeMillis() - Long.parseLong(last) >= Constants.ONE_DAY;
    }

    static void setCheckTime(Context context, String key) {
        SharedPreferencesUtils.putString(context, key, String.valueOf(System.currentTimeMillis()));
    }
}
