/*
 * Describes a backend by its host name and the OkHttpClient used to reach it.
 */
package com.sohu.kuaizhan.wrapper.sdk.api;

import okhttp3.OkHttpClient;

public abstract class BaseApi {

    public abstract OkHttpClient getDefaultClient();

    public abstract String getHost();
}
