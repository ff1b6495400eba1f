/*
 * Returns true when the ROM's build-version system property is non-empty.
 */
package com.sohu.kuaizhan.wrapper.utils;

import android.os.SystemProperties;
import android.text.TextUtils;

public class MachineJudgeUtils {

    public static boolean isEMUI() {
        return !TextUtils.isEmpty(SystemProperties.get("ro.build.version.emui"));
    }
}
