/*
 * Gson model of the site info response: URLs, logo and name.
 */
package com.sohu.kuaizhan.wrapper.sdk.model;

public class SiteInfo {
    public String siteUrl;
    public String privateSiteUrl;
    public String logo;
    public String siteName;
}
