package com.sohu.kuaizhan.wrapper.sdk.core;

import com.sohu.kuaizhan.wrapper.sdk.api.BaseApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClient {

    private final BaseApi mApi;
    private final String mScheme;

    public HttpClient(BaseApi api) {
        this(api, "http://");
    }

    protected HttpClient(BaseApi api, String scheme) {
        mApi = api;
        mScheme = scheme;
    }

    public <T> T getService(Class<T> service) {
        // Each call builds a new Retrofit and OkHttpClient and rereads getHost, so a changed host
        // affects only services created later.
        return new Retrofit.Builder().baseUrl(mScheme + mApi.getHost() + "/")
                .client(mApi.getDefaultClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(service);
    }
}
