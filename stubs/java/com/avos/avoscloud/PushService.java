package com.avos.avoscloud;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for LeanCloud's push service: a plain service that the push receiver starts.
 */
public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
