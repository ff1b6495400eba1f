package com.sohu.kuaizhan.wrapper.utils;

import android.os.SystemProperties;
import android.text.TextUtils;

public class MachineJudgeUtils {

    /**
     * 华为EMUI系统有ro.build.version.emui属性
     */
    public static boolean isEMUI() {
        return !TextUtils.isEmpty(SystemProperties.get("ro.build.version.emui"));
    }
}
