/*
 * Process-wide singleton that loads site and push settings from the manifest meta-data at startup,
 * then sets up push, analytics, crash handling, loading info, the web engine and the icon
 * typeface. It also holds UI values such as screen size, colours and the push switch in public
 * fields that activities read and write directly. The home page URL has three sources: a value
 * saved in preferences under "home_url", the manifest's homeUrl, and site info from the server.
 * setSiteInfo replaces and saves it, and getHomePage(true) starts that server fetch in the
 * background. Other classes reach the instance through getInstance(), which only returns a value
 * once onCreate has run in the main process.
 */
package com.sohu.kuaizhan.wrapper;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVOSCloud;
import com.sohu.kuaizhan.wrapper.navi.typeface.TypeFaceManager;
import com.sohu.kuaizhan.wrapper.sdk.ResultCallback;
import com.sohu.kuaizhan.wrapper.sdk.api.FSApi;
import com.sohu.kuaizhan.wrapper.sdk.model.SiteInfo;
import com.sohu.kuaizhan.wrapper.sdk.service.ApplicationService;
import com.sohu.kuaizhan.wrapper.statistics.CrashHandler;
import com.sohu.kuaizhan.wrapper.utils.DisplayUtil;
import com.sohu.kuaizhan.wrapper.utils.LoadingUtils;
import com.sohu.kuaizhan.wrapper.utils.LogUtils;
import com.sohu.kuaizhan.wrapper.utils.NetworkUtils;
import com.sohu.kuaizhan.wrapper.utils.SharedPreferencesUtils;
import com.sohu.kuaizhan.wrapper.utils.SystemUtils;
import com.sohu.kuaizhan.wrapper.xwalk.XWalkLoader;
import com.sohu.kzpush.api.KzPush;
import com.sohu.kzpush.exception.KzPushException;

import retrofit2.Call;

public class KZApplication extends Application {
    private static final String TAG = "KZApplicion";
    private static KZApplication mInstance;
    private String mSiteId;
    private String mHomePage;
    private String mAespwd;
    private String mRequestToken;
    private String mMasterPushChannel;
    private String mAppname;
    private String mCodeVersion;
    private String mJsVersion;
    private String pushKey;
    private long pushId;
    public int mScreenWidth;
    public int mScreenHeight;
    public Typeface mTypeFace;
    public int mThemeColor;
    public int mTextColor;
    /**
     * Starts from the "push" preference (default true), and SettingActivity's switch updates it.
     */
    public boolean mHasPush;
    public String mCookie = "";
    public boolean mInCommunity = false;

    private SiteInfo mSiteInfo;

    public static KZApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String packageName = getPackageName();
        String processName = SystemUtils.getAppName(this, android.os.Process.myPid());
        // An Application object is created in every process of the app. Setup below, including
        // setting mInstance, only runs where the process name equals the package name, so
        // getInstance() returns null in any other process.
        if (processName == null || !processName.equals(packageName)) {
            return;
        }
        mInstance = this; // 初始化

        ApplicationInfo applicationInfo;
        try {
            applicationInfo = getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA);
            // A home URL saved earlier by setSiteInfo takes priority; the manifest's homeUrl is
            // used only when nothing was saved and the lookup gives null.
            mHomePage = SharedPreferencesUtils.getString(this,"home_url");
            if (mHomePage == null) {
                mHomePage = applicationInfo.metaData.getString("homeUrl");
            }
            // The first character of siteId, masterPushChannel, requestToken and pushId is
            // dropped, so "x123" becomes "123". A missing key makes getString return null, and the
            // resulting NullPointerException is not caught by the catch below.
            mSiteId = applicationInfo.metaData.getString("siteId").substring(1);
            mMasterPushChannel = applicationInfo.metaData.getString("masterPushChannel").substring(1);
            mAespwd = applicationInfo.metaData.getString("aesPwd");
            mRequestToken = applicationInfo.metaData.getString("requestToken").substring(1);
            mAppname = applicationInfo.metaData.getString("appName");
            // When appName is stored in meta-data as a number, getString gives null and the int
            // value is turned into text, e.g. 42 becomes "42".
            if (mAppname == null) {
                mAppname = String.valueOf(applicationInfo.metaData.getInt("appName"));
            }
            mCodeVersion = applicationInfo.metaData.getString("codeVersion");
            // getFloat returns 0.0 when the key is missing, so the version text is then "0.0". A
            // value of 1.5 gives "1.5".
            mJsVersion = String.valueOf(applicationInfo.metaData.getFloat("jsVersion"));
            // The text after the first character must parse as a long; "x1001" gives 1001, and
            // anything non-numeric throws NumberFormatException.
            pushId = Long.valueOf(applicationInfo.metaData.getString("pushId").substring(1));
            pushKey = applicationInfo.metaData.getString("pushKey");
            Log.d(TAG,"PushId:"+pushId);
            // A push setup failure is only printed, so the rest of onCreate still runs.
            try {
                KzPush.enableDebug(BuildConfig.DEBUG);
                KzPush.initialize(this, pushId,pushKey);
            } catch (KzPushException e) {
                e.printStackTrace();
            }

        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.d("error for retrieve appInfo.");
        }

        // 初始化leancloud
        AVOSCloud.initialize(this,"YOUR_LEANCLOUD_APP_ID","YOUR_LEANCLOUD_APP_KEY");
        AVOSCloud.setDebugLogEnabled(true);
        AVAnalytics.enableCrashReport(this,false);//不使用leancloud的错误收集功能，我们使用自己的
        // 使用我们的统计模块
        CrashHandler.getInstance(this).enableCrashHanlder(true);

        //加载loading信息
        LoadingUtils.fetchLoadingInfo();

        // 当wifi网络时，加载crosswalk
        if (NetworkUtils.isWifi(this) && !XWalkLoader.isXwalkActived(this)) {
            // The remote web engine is only fetched on Wi-Fi, and only when it is not already
            // active.
            XWalkLoader.loadFromRemote(this);
        }

        // 导航页面特殊字体加载
        TypeFaceManager.getInstance();
        mTypeFace = Typeface.createFromAsset(getAssets(), "font/icomoon.ttf");

        // 初始化push开关
        mHasPush = SharedPreferencesUtils.getBoolean(this, Constants.KEY_PUSH, true);

        // 获取屏幕宽高
        mScreenWidth = DisplayUtil.getScreenWidth(this);
        mScreenHeight = DisplayUtil.getScreenHeight(this);
    }

    /**
     * Ignores null data and data missing siteUrl, logo or siteName, so a partial response never
     * replaces the home page. Otherwise privateSiteUrl is used when it is non-empty, else siteUrl,
     * and the choice is saved under "home_url", where onCreate reads it on the next launch.
     */
    public void setSiteInfo(SiteInfo siteinfo) {
        if (siteinfo == null || TextUtils.isEmpty(siteinfo.siteUrl) || TextUtils.isEmpty(siteinfo.logo) || TextUtils.isEmpty(siteinfo.siteName)) {
            return;
        }
        this.mSiteInfo = siteinfo;
        if (!TextUtils.isEmpty(this.mSiteInfo.privateSiteUrl)) {
            mHomePage = siteinfo.privateSiteUrl;
        } else {
            mHomePage = this.mSiteInfo.siteUrl;
        }
        SharedPreferencesUtils.putString(this,"home_url",mHomePage);
    }

    public String getSiteName() {
        return mSiteInfo != null ? mSiteInfo.siteName : null;
    }

    /**
     * Always returns the current value at once. With refresh true it also starts a background
     * site-info request, so the new URL only shows up through setSiteInfo on a later call or
     * launch.
     */
    public String getHomePage(boolean refresh) {
        if (refresh) {
            Call<SiteInfo> siteInfoCall = FSApi.getHttpClient()
                    .getService(ApplicationService.class)
                    .getSiteInfo(getInstance().getSiteId());
            siteInfoCall.enqueue(new ResultCallback<SiteInfo>() {

                @Override
                protected void onSuccess(SiteInfo data) {
                    KZApplication.this.setSiteInfo(data);
                }
            });
        }
        return mHomePage;
    }

    public String getSiteId() {
        return mSiteId;
    }

    public String getMasterPushChannel() {
        return mMasterPushChannel;
    }

    public String getAppname() {
        return mAppname;
    }

    public String getCodeVersion() {
        return mCodeVersion;
    }

    public String getJsVersion() {
        return mJsVersion;
    }

    /**
     * Falls back to "0.0.0" if the package lookup fails.
     */
    public String getVersionName() {
        String versionName = "0.0.0";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // cant happen.
        }

        return versionName;
    }

    /**
     * Falls back to -1 if the package lookup fails. LaunchActivity compares this code with the
     * stored one to decide whether to show the guide.
     */
    public int getVersionCode() {
        int code = -1;
        try {
            code = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // cant happen.
        }

        return code;
    }

    public String getAespwd() {
        return mAespwd;
    }

    public String getRequestToken() {
        return mRequestToken;
    }

    /**
     * Reads the user's access token from preferences and returns null when none is stored. This is
     * separate from the manifest requestToken.
     */
    public String getAccontRequestToken() {
        return SharedPreferencesUtils.getString(this, "access_token", null);
    }

    public long getPushId() {
        return pushId;
    }

    /**
     * Changes only the in-memory value; the next launch reads pushId from the manifest again.
     */
    public void setPushId(long pushId) {
        this.pushId = pushId;
    }
}
