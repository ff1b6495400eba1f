/*
 * Four support-v4 Builder setters are re-typed to return this subclass; the rest is inherited
 * unchanged.
 */
package com.avos.avospush.notification;

import android.content.Context;

/**
 * Stand-in for LeanCloud's notification builder: support-v4's builder, returning this type where calls chain.
 */
public class NotificationCompat {

    public static class Builder extends android.support.v4.app.NotificationCompat.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder setDefaults(int defaults) {
            super.setDefaults(defaults);
            return this;
        }

        @Override
        public Builder setSmallIcon(int icon) {
            super.setSmallIcon(icon);
            return this;
        }

        @Override
        public Builder setAutoCancel(boolean autoCancel) {
            super.setAutoCancel(autoCancel);
            return this;
        }

        @Override
        public Builder setContentTitle(CharSequence title) {
            super.setContentTitle(title);
            return this;
        }
    }
}
