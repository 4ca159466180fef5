/*
 * Read-only holder for a version check reply; having no setters or constructor arguments, its
 * fields stay null or false unless something like a JSON mapper sets them.
 */
package com.galdarix.ubot.version_update;

/**
 * 版本检测应答：memo1为最新版本号，url为安装包地址，upd为是否强制更新，head为更新说明，ver为版本名。
 */
public class UpdateVersionInfo {
    private String memo1;
    private String url;
    private boolean upd;
    private String head;
    private String ver;

    public String getMemo1() {
        return memo1;
    }

    public String getUrl() {
        return url;
    }

    public boolean getUpd() {
        return upd;
    }

    public String getHead() {
        return head;
    }

    public String getVer() {
        return ver;
    }
}
