package com.huawei.android.pushagent;

/**
 * Stand-in for Huawei's push receiver: its events.
 */
public class PushReceiver {
    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN
    }
}
