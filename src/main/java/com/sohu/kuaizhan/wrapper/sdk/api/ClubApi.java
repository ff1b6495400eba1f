/*
 * Provides the community API's HTTP configuration and two shared clients. getHttpClient and
 * getHttpsClient each create their client on first use, behind double-checked locking on
 * ClubApi.class, and pass the single CLUB_API instance to it. getDefaultClient builds a new
 * OkHttpClient for the fixed host on every call. It adds the current user agent, the application's
 * cookie and logging.
 */
package com.sohu.kuaizhan.wrapper.sdk.api;

import com.sohu.kuaizhan.wrapper.KZApplication;
import com.sohu.kuaizhan.wrapper.sdk.core.HttpClient;
import com.sohu.kuaizhan.wrapper.sdk.core.HttpsClient;
import com.sohu.kuaizhan.wrapper.sdk.core.OkHttpService;
import com.sohu.kuaizhan.wrapper.utils.NetworkUtils;

import okhttp3.OkHttpClient;

/**
 * 社区相关Api
 * 
 */
public class ClubApi extends BaseApi {

    private static final String KUAIZHAN_HOST = "www.portal.example";

    private static final String T1_HOST = "www.staging.example";

    /*
     * Lazily created default HttpClient (double-checked locking)
     */
    static volatile HttpClient mHttpClient;

    /**
     * Initialized with the class, so it exists before either getter can pass it to a client.
     */
    static final ClubApi CLUB_API = new ClubApi();

    /**
     * 非SSL的HttpClient
     *
     * @return
     */
    public static HttpClient getHttpClient() {
        if (mHttpClient == null) {
            // Both getters share this lock, so first-time creation of the two clients is
            // serialized.
            synchronized (ClubApi.class) {
                if (mHttpClient == null) {
                    mHttpClient = new HttpClient(CLUB_API);
                }
            }
        }
        return mHttpClient;
    }

    static volatile HttpsClient mHttpsClient;

    /**
     * SSL的HttpClient
     *
     * @return
     */
    public static HttpsClient getHttpsClient() {
        if (mHttpsClient == null) {
            synchronized (ClubApi.class) {
                if (mHttpsClient == null) {
                    mHttpsClient = new HttpsClient(CLUB_API);
                }
            }
        }
        return mHttpsClient;
    }

    /**
     * 获取CLub的默认Client实例
     * 
     * @return
     */
    @Override
    public OkHttpClient getDefaultClient() {
        // mCookie and the user agent are read on each call, so every client built reflects the
        // values current at that moment.
        return new OkHttpService.Builder().addHost(getHost())
                .addUserAgent(NetworkUtils.getUserAgent())
                .addHeader("Cookie", KZApplication.getInstance().mCookie).addLogSupport().build();
    }

    /**
     * Club请求返回的域名
     * 
     * @return
     */
    @Override
    public String getHost() {
        // Always the production host; getDefaultClient uses this value.
        return KUAIZHAN_HOST;
    }

}
