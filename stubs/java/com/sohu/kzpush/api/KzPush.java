/*
 * Connects nowhere: initialize validates the id and key, then keeps a client with a random UUID
 * id.
 */
package com.sohu.kzpush.api;

import android.content.Context;
import android.util.Log;

import com.sohu.kzpush.exception.KzPushException;
import com.sohu.kzpush.utils.StringUtil;

import java.util.UUID;

/**
 * Stand-in for the push SDK: no push server here; initialize makes the client with a fresh client id.
 */
public class KzPush {
    public static KzPush client;
    private static boolean sDebug;
    private final String mClientId;

    private KzPush(String clientId) {
        mClientId = clientId;
    }

    public static void enableDebug(boolean debug) {
        sDebug = debug;
    }

    public static void initialize(Context context, long pushId, String pushKey) throws KzPushException {
        if (pushId <= 0 || StringUtil.isEmpty(pushKey)) {
            throw new KzPushException("invalid pushId or pushKey");
        }
        client = new KzPush(UUID.randomUUID().toString());
        if (sDebug) {
            Log.d("KzPush", "connected as " + client.mClientId);
        }
    }

    public static String getClientId() {
        return client != null ? client.mClientId : null;
    }

    public static void unconnectToService() {
        client = null;
    }
}
