/*
 * Server version record; needUpdate holds only for a non-null version with a strictly higher
 * versioncode.
 */
package com.sohu.kuaizhan.wrapper.sdk.model;

public class Version {
    public int versioncode;
    public String versionName;
    public String apkUrl;

    public boolean needUpdate(Version latest) {
        return latest != null && latest.versioncode > versioncode;
    }
}
