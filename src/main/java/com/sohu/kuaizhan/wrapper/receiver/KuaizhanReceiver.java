/*
 * Handles push broadcasts by turning matching messages into system notifications that open
 * MainActivity. Every broadcast first starts PushService, whatever its action. Only
 * ACTION_NOTIFICATION broadcasts go further, and only while the application's mHasPush is true.
 * Such a broadcast becomes a notification only when its data is non-empty and its channel starts
 * with either "kzapp/" plus the app push id or "kzapp/" plus the KzPush client id. The
 * notification carries the message text and the optional target URL, and tapping it opens
 * MainActivity. A static counter gives each notification a distinct id.
 */
package com.sohu.kuaizhan.wrapper.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.PushService;
import com.avos.avospush.notification.NotificationCompat;
import com.sohu.kuaizhan.wrapper.KZApplication;
import com.sohu.kuaizhan.wrapper.R;
import com.sohu.kuaizhan.wrapper.activity.MainActivity;
import com.sohu.kzpush.api.KzPush;
import com.sohu.kzpush.utils.StringUtil;

public class KuaizhanReceiver extends BroadcastReceiver {

    public static final String ACTION_NOTIFICATION = "com.sohu.kzpush.action.NOTIFICATION_RECEIVED";

    /**
     * Used as both the notification id and the PendingIntent request code, so each notification
     * gets its own extras instead of replacing an earlier one. It resets when the process
     * restarts.
     */
    private static int NotificationId = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
       // Example: a push id of 42 gives the prefix "kzapp/42", which a channel such as
       // "kzapp/42/news" matches.
       String pushId = String.format("kzapp/%s", KZApplication.getInstance().getPushId());
        String deviceId = null;
        // Left null without a client id, so only the push id prefix can match.
        if (KzPush.getClientId() != null) {
            deviceId = String.format("kzapp/%s", KzPush.getClientId());
        }
        String action = intent.getAction();
        Intent serviceIntent = new Intent(context, PushService.class);
        // Started for every broadcast, before the action is checked.
        context.startService(serviceIntent);

        if (action.equals(ACTION_NOTIFICATION)
                && KZApplication.getInstance().mHasPush) {
            String channel = intent.getExtras().getString(
                    "com.sohu.kzpush.Channel");
            String msgData = intent.getExtras().getString(
                    "com.sohu.kzpush.Data");
            String url =  intent.getExtras().getString(
                    "com.sohu.kzpush.Url");
            Log.d("TEST", channel+"----"+pushId);
            boolean isMsg = false;
            // Data and channel must both be non-empty before the prefixes are compared.
            if (!StringUtil.isEmpty(msgData)) {
                if (!StringUtil.isEmpty(channel)) {
                    if (channel.startsWith(pushId) ||
                            (deviceId != null && channel.startsWith(deviceId)))
                        isMsg = true;
                }
            }
            if (isMsg) {
                Intent resultIntent = new Intent(context, MainActivity.class);
                // If MainActivity is already in the task, the activities above it are closed
                // rather than a new copy being stacked.
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                        .setSmallIcon(R.drawable.icon)
                        .setAutoCancel(true).setContentTitle(getAppLable(context));
                    try {

                        mBuilder.setContentText(msgData);
                        mBuilder.setTicker(msgData);
                        // Omitted when null, so MainActivity opens without a target URL.
                        if (url != null)
                            resultIntent.putExtra("INTENT_KEY_TARGET_URL", url);
                        PendingIntent pendingIntent = PendingIntent.getActivity(
                                AVOSCloud.applicationContext, NotificationId, resultIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        mBuilder.setContentIntent(pendingIntent);
                        NotificationManager mNotifyMgr = (NotificationManager) AVOSCloud.applicationContext
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                        mNotifyMgr.notify(NotificationId, mBuilder.build());
                        // Skipped when anything above throws, so a failed notification does not
                        // use up an id.
                        NotificationId++;
                    } catch (Exception e) {
                    }

            }
        }
    }

    /**
     * Returns the app's label from PackageManager, or "Unknown" if the package lookup fails.
     */
    private String getAppLable(Context pContext) {
        PackageManager lPackageManager = pContext.getPackageManager();
        ApplicationInfo lApplicationInfo = null;
        try {
            lApplicationInfo = lPackageManager.getApplicationInfo(
                    pContext.getApplicationInfo().packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (String) (lApplicationInfo != null ? lPackageManager
                .getApplicationLabel(lApplicationInfo) : "Unknown");
    }
}
