/*
 * Holds the update check reply that UpdateInfoService fills from JSON with Gson; with no setters,
 * fields only come from deserialization.
 */
package com.galdarix.ubot.version_update;

/**
 * 升级信息：resCode为true时有新版本。
 */
public class UpdateInfo {
    private boolean resCode;
    private String version;
    private String description;
    private String url;

    public boolean getResCode() {
        return resCode;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
