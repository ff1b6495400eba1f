/*
 * Config API backend, with one lazily created HttpClient shared by the whole process. The host is
 * the api.host system property when set, else FS_HOST, and getDefaultClient also sends that value
 * as the Host header.
 */
package com.sohu.kuaizhan.wrapper.sdk.api;

import com.sohu.kuaizhan.wrapper.sdk.core.HttpClient;
import com.sohu.kuaizhan.wrapper.sdk.core.OkHttpService;
import com.sohu.kuaizhan.wrapper.utils.NetworkUtils;

import okhttp3.OkHttpClient;

/** 应用配置相关Api，系统属性api.host可指向别的服务器 */
public class FSApi extends BaseApi {

    private static final String FS_HOST = "api.portal.example";

    private static final FSApi FS_API = new FSApi();

    private static HttpClient mHttpClient;

    /**
     * synchronized so that threads racing on first use still share a single HttpClient.
     */
    public static synchronized HttpClient getHttpClient() {
        if (mHttpClient == null) {
            mHttpClient = new HttpClient(FS_API);
        }
        return mHttpClient;
    }

    @Override
    public OkHttpClient getDefaultClient() {
        return new OkHttpService.Builder().addHost(getHost())
                .addUserAgent(NetworkUtils.getUserAgent()).addLogSupport().build();
    }

    @Override
    public String getHost() {
        return System.getProperty("api.host", FS_HOST);
    }
}
