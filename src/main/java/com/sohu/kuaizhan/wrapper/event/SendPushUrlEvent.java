/*
 * Carries a push notification's target URL to EventBus subscribers.
 */
package com.sohu.kuaizhan.wrapper.event;

public class SendPushUrlEvent {
    public final String url;
    public SendPushUrlEvent(String url) {
        this.url = url;
    }
}
