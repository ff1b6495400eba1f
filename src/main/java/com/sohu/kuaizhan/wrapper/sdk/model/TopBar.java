/*
 * Gson model of the top bar response: two colors and an icon font URL.
 */
package com.sohu.kuaizhan.wrapper.sdk.model;

/** 顶栏：颜色如#RRGGBB，iconUrl为图标字体 */
public class TopBar {
    public String themeColor;
    public String textColor;
    public String iconUrl;
}
