/*
 * Sends push broadcasts straight to the receivers the manifest declares for them. KuaizhanReceiver
 * must post notifications for the app's own channels. Huawei notification-opened events must
 * either start MainActivity with the target URL or, while a MainActivity is set up, load the URL
 * in it. push returns every notification posted so far, so counts add up within a test.
 */
package com.sohu.kuaizhan.wrapper;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.huawei.android.pushagent.api.PushEventReceiver;
import com.sohu.kuaizhan.wrapper.activity.MainActivity;
import com.sohu.kuaizhan.wrapper.receiver.KuaizhanReceiver;
import com.sohu.kzpush.api.KzPush;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ReceiverTest extends ServerTest {

    /** 交给清单声明的接收器（Robolectric不注册它们） */
    private void send(Intent intent) throws Exception {
        // Receivers are resolved from the manifest by intent, made through their no-argument
        // constructor and called directly. The main looper is then idled so their posted work
        // runs.
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(app, intent);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> push(String channel, String data) throws Exception {
        send(new Intent(KuaizhanReceiver.ACTION_NOTIFICATION)
                .putExtra("com.sohu.kzpush.Channel", channel)
                .putExtra("com.sohu.kzpush.Data", data)
                .putExtra("com.sohu.kzpush.Url", "http://u/" + data));
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private void huawei(String url) throws Exception {
        // pushMsg is a JSON array whose first object carries the url.
        send(new Intent(PushEventReceiver.ACTION_OPENED).putExtra("pushMsg", "[{\"url\":\"" + url + "\"}]"));
    }

    @Test
    public void pushNotification() throws Exception {
        // The first push, on the push id's all channel, is the one inspected. The second push only
        // has to be accepted without error.
        Notification notification = push("kzapp/10086/all", "你好").get(0);
        push("kzapp/10086", "2");
        // The title is the site name, the text is the data, and tapping opens MainActivity with
        // the url extra.
        assertEquals("示例站点", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("你好", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://u/你好", intent.getStringExtra(Constants.INTENT_KEY_TARGET_URL));
    }

    @Test
    public void pushNeedsChannelDataAndSwitch() throws Exception {
        // The count stays at 1 throughout. The push on the client's own channel posts one, and the
        // other push id, the empty data and the switched-off push flag each add none.
        assertEquals(1, push("kzapp/" + KzPush.getClientId(), "a").size());
        assertEquals(1, push("kzapp/99", "a").size());
        assertEquals(1, push("kzapp/10086", "").size());
        app.mHasPush = false;
        assertEquals(1, push("kzapp/10086", "a").size());
    }

    @Test
    public void huaweiPush() throws Exception {
        // Marked dead, no MainActivity is live, so the receiver starts one from the application
        // context.
        MainActivity.isActive = MainActivity.DEAD;
        huawei("http://host/page");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://host/page", intent.getStringExtra(Constants.INTENT_KEY_TARGET_URL));

        // 程序在前台时由主界面加载
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        huawei("http://host/other");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("http://host/other", loaded(main));
    }
}
