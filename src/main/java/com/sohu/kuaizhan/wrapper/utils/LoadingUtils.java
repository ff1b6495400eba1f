/*
 * fetchLoadingInfo saves the server's ad as JSON under one preferences key, and getLoadingInfo
 * parses it back and filters it by time. A new fetch therefore affects only the next splash, not
 * one already showing. A failed request leaves the previous JSON in place.
 */
package com.sohu.kuaizhan.wrapper.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.sohu.kuaizhan.wrapper.KZApplication;
import com.sohu.kuaizhan.wrapper.sdk.ResultCallback;
import com.sohu.kuaizhan.wrapper.sdk.api.FSApi;
import com.sohu.kuaizhan.wrapper.sdk.model.Loading;
import com.sohu.kuaizhan.wrapper.sdk.service.ApplicationService;

/** 启动页广告信息：从服务器取来存下，启动页读出 */
public class LoadingUtils {

    private static final String KEY_LOADING = "loading_info";

    public static void fetchLoadingInfo() {
        final KZApplication app = KZApplication.getInstance();
        FSApi.getHttpClient().getService(ApplicationService.class)
                .getLoadingInfo(app.getSiteId()).enqueue(new ResultCallback<Loading>() {
            @Override
            protected void onSuccess(Loading data) {
                // Uses the application context because the callback can arrive after any activity
                // is gone. A null body is saved as the text "null", which reads back as a null
                // Loading.
                SharedPreferencesUtils.putString(app, KEY_LOADING, new Gson().toJson(data));
            }
        });
    }

    /** 存下的广告在有效时间内时返回它，否则null */
    public static Loading getLoadingInfo(Context context) {
        String json = SharedPreferencesUtils.getString(context, KEY_LOADING);
        Loading loading = json == null ? null : new Gson().fromJson(json, Loading.class);
        long now = System.currentTimeMillis();
        // Both bounds are inclusive: with startTime 1000 and endTime 2000, the ad is returned when
        // now is 2000 but not when it is 2001.
        if (loading == null || loading.imageUrl == null || now < loading.startTime || now > loading.endTime) {
            return null;
        }
        return loading;
    }
}
