/*
 * Retrofit callback base that passes the body of any 2xx response to onSuccess and only logs the
 * URL for everything else.
 */
package com.sohu.kuaizhan.wrapper.sdk;

import com.sohu.kuaizhan.wrapper.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** 请求成功时把body交给onSuccess，失败只记日志 */
public abstract class ResultCallback<T> implements Callback<T> {

    protected abstract void onSuccess(T data);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            // A 2xx response can still have no body, such as a 204, and then onSuccess receives
            // null.
            onSuccess(response.body());
        } else {
            // A 404, for example, just logs "<url> failed: 404"; the caller gets no failure
            // callback.
            LogUtils.d(call.request().url() + " failed: " + response.code());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        LogUtils.d(call.request().url() + " failed: " + t);
    }
}
