/*
 * Declares Retrofit GET endpoints that fetch per-site app settings. Each method returns an
 * unexecuted Call, which the caller runs with execute or enqueue. Each siteId argument is placed
 * into the {siteId} path segment.
 */
package com.sohu.kuaizhan.wrapper.sdk.service;

import com.sohu.kuaizhan.wrapper.sdk.model.Loading;
import com.sohu.kuaizhan.wrapper.sdk.model.Notice;
import com.sohu.kuaizhan.wrapper.sdk.model.PushConfig;
import com.sohu.kuaizhan.wrapper.sdk.model.SiteInfo;
import com.sohu.kuaizhan.wrapper.sdk.model.TopBar;
import com.sohu.kuaizhan.wrapper.sdk.model.Version;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ApplicationService {

    @GET("app/{siteId}/siteinfo")
    Call<SiteInfo> getSiteInfo(@Path("siteId") String siteId);

    @GET("app/{siteId}/push")
    Call<PushConfig> getPushConfig(@Path("siteId") String siteId);

    @GET("app/{siteId}/notice")
    Call<Notice> getNotice(@Path("siteId") String siteId);

    @GET("app/{siteId}/version")
    Call<Version> checkVersion(@Path("siteId") String siteId);

    @GET("app/{siteId}/topbar")
    Call<TopBar> getTopBarInfo(@Path("siteId") String siteId);

    @GET("app/{siteId}/loading")
    Call<Loading> getLoadingInfo(@Path("siteId") String siteId);

    /**
     * Returns a raw ResponseBody rather than a model, so the downloaded APK bytes are read as they
     * arrive; this path takes no site id.
     */
    @GET("xwalk/xwalk.apk")
    Call<ResponseBody> getXWalkRuntime();
}
