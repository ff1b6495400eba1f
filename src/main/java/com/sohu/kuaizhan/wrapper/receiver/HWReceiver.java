/*
 * Handles Huawei push agent callbacks, acting only on notification opens and button clicks. It
 * cuts a URL out of the pushMsg extra. If MainActivity is not in the DEAD state, it sends the URL
 * in a SendPushUrlEvent over EventBus. Otherwise it launches MainActivity with the URL as an
 * extra.
 */
package com.sohu.kuaizhan.wrapper.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;
import com.sohu.kuaizhan.wrapper.activity.MainActivity;
import com.sohu.kuaizhan.wrapper.event.SendPushUrlEvent;

import org.greenrobot.eventbus.EventBus;

public class HWReceiver extends PushEventReceiver {

    public static final String URL = "url";

    @Override
    public void onToken(Context context, String token, Bundle extras) {
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    @Override
    public void onEvent(Context context, final PushReceiver.Event event, Bundle extras) {
        if((PushReceiver.Event.NOTIFICATION_OPENED.equals(event)) || (PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event))) {
            String pushMsg = extras.getString("pushMsg");
            String url = "";
            if (!TextUtils.isEmpty(pushMsg)) {
                // Keeps the text from two characters after the first colon up to, but not
                // including, the last three characters. Example: a 20-character message whose
                // first colon is at index 6 yields characters 8 through 16. A message too short
                // for these cuts throws StringIndexOutOfBoundsException.
                url = pushMsg.substring(pushMsg.indexOf(":")+2, pushMsg.length()-3);
            }
            // A live activity receives the URL through the event; an empty URL posts nothing.
            if (MainActivity.isActive != MainActivity.DEAD) {// 如果程序前台
                if (!TextUtils.isEmpty(url)) {
                    EventBus.getDefault().post(new SendPushUrlEvent(url));
                }
            } else {
                Intent intent = new Intent(context, MainActivity.class);
                if (!TextUtils.isEmpty(url)) {
                    intent.putExtra("INTENT_KEY_TARGET_URL", url);
                }
                // Required because a receiver's context is not an Activity and has no task to
                // start into.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
        // Called for every event, including the two handled above.
        super.onEvent(context, event, extras);
    }
}
