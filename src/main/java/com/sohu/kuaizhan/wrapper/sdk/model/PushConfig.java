/*
 * Gson wrapper whose data field holds the push settings.
 */
package com.sohu.kuaizhan.wrapper.sdk.model;

public class PushConfig {
    public PushDetail data;
}
