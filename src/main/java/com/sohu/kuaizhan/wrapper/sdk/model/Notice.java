/*
 * Gson model of the notice response: image URL, link and validity window.
 */
package com.sohu.kuaizhan.wrapper.sdk.model;

/** 公告：时间为毫秒 */
public class Notice {
    public String noticeUrl;
    public String notice_link;
    public long startTime;
    public long endTime;
}
