/*
 * Wi-Fi connectivity check and the User-Agent string sent by FSApi's client.
 */
package com.sohu.kuaizhan.wrapper.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sohu.kuaizhan.wrapper.KZApplication;

public class NetworkUtils {

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // False when there is no active network, when it is not connected, or when it uses a
        // transport other than Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static String getUserAgent() {
        KZApplication app = KZApplication.getInstance();
        // Package name and version name joined by a slash, for example "com.example.app/1.2.0".
        return app.getPackageName() + "/" + app.getVersionName();
    }
}
