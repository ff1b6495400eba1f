/*
 * Flags and identifiers parsed from the push config response.
 */
package com.sohu.kuaizhan.wrapper.sdk.model;

public class PushDetail {
    public boolean openHw;
    public boolean openXm;
    public String xmId;
    public String xmKey;
}
