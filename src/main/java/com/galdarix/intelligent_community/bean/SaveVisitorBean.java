/*
 * Adds to the base answer the shareUrl string returned after a visitor is saved; it is null when
 * the server sends none.
 */
package com.galdarix.intelligent_community.bean;

/**
 * Answer of the community server (JSON via Gson): keys are the field names.
 */
public class SaveVisitorBean extends BaseBean {
    private String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
