/*
 * Builds an OkHttpClient whose single interceptor stamps a fixed set of headers onto every request
 * and can log each request.
 */
package com.sohu.kuaizhan.wrapper.sdk.core;

import com.sohu.kuaizhan.wrapper.utils.LogUtils;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpService {

    public static class Builder {
        private final Headers.Builder mHeaders = new Headers.Builder();
        private boolean mLog;

        public Builder addHost(String host) {
            return addHeader("Host", host);
        }

        public Builder addUserAgent(String userAgent) {
            return addHeader("User-Agent", userAgent);
        }

        public Builder addHeader(String name, String value) {
            // set replaces any earlier value with the same name, so calling addHost twice keeps
            // only the last host.
            mHeaders.set(name, value);
            return this;
        }

        public Builder addLogSupport() {
            mLog = true;
            return this;
        }

        public OkHttpClient build() {
            // The headers and the flag are captured here, so builder calls made after build do not
            // change a client already returned.
            final Headers headers = mHeaders.build();
            final boolean log = mLog;
            return new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request.Builder builder = chain.request().newBuilder();
                    for (int i = 0; i < headers.size(); i++) {
                        // header() replaces a header of the same name already on the request, so
                        // these values override ones that Retrofit set.
                        builder.header(headers.name(i), headers.value(i));
                    }
                    Request request = builder.build();
                    if (log) {
                        // Logs the method, the URL and only the stamped headers, not the request's
                        // other headers.
                        LogUtils.d(request.method() + " " + request.url() + "\n" + headers);
                    }
                    return chain.proceed(request);
                }
            }).build();
        }
    }
}
