/*
 * Launch ad stored by LoadingUtils and shown only between startTime and endTime.
 */
package com.sohu.kuaizhan.wrapper.sdk.model;

/** 启动页广告：时间为毫秒 */
public class Loading {
    public String imageUrl;
    public String link;
    public long startTime;
    public long endTime;
}
