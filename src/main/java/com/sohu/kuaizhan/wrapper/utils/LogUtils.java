/*
 * Debug logging under the single tag "KZ".
 */
package com.sohu.kuaizhan.wrapper.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "KZ";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
