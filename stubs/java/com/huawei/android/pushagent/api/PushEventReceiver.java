/*
 * Only the CLICK action reaches onEvent, as NOTIFICATION_OPENED with its extras or an empty
 * Bundle.
 */
package com.huawei.android.pushagent.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;

/**
 * Stand-in for Huawei's push event receiver: a notification-opened broadcast goes to onEvent with its extras.
 */
public class PushEventReceiver extends BroadcastReceiver {
    public static final String ACTION_OPENED = "com.huawei.android.push.intent.CLICK";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_OPENED.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            onEvent(context, PushReceiver.Event.NOTIFICATION_OPENED, extras != null ? extras : new Bundle());
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
    }
}
