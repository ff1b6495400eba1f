/*
 * Shared keys and fixed values: preference keys read and written by KZApplication, LaunchActivity
 * and SettingActivity, intent extra names that MainActivity reads to pick its first page, and
 * single-character icon strings that views show as text.
 */
package com.sohu.kuaizhan.wrapper;

public class Constants {

    public static String SITE_ID = "site_id";

    public static String EXTRA_AD_URL = "extra_ad_url";

    public static final String KEY_FIRST_IN = "first_in";

    public static final String KEY_PRE_VERSION = "pre_version";

    public static final String KEY_COOKIE_PV = "cookie_pv";

    public static final String KEY_LAST_TIME_STATISTICS = "last_time_statistics";

    public static final String KEY_PUSH = "push";

    public static final String INTENT_KEY_TARGET_URL = "INTENT_KEY_TARGET_URL"; //打开页面的target_url

    /**
     * These characters are set as view text; SettingActivity puts MENU_ICON_BACK on its top-bar
     * back button.
     */
    public static final String MENU_ICON_BACK = "\ue66f";
    public static final String MENU_ICON_MORE = "\ue64f";
    public static final String MENU_ICON_ADD = "\ue902";
    public static final String MENU_ICON_SEARCH = "\ue62e";
    public static final String DRAWER_ICON = "\ue802";

    public static final String EXTRA_URL_ARRAY = "extra_url_array";
    public static final String EXTRA_START_INDEX = "extra_start_index";
    public static final String EXTRA_VIDEO_PATH = "extra_video_path";
    public static final String EXTRA_AUDIO_PATH = "extra_audio_path";

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    public static final long ONE_DAY = 86400000;

}
