/*
 * Adds an int status to BaseResult; when the answer has no status key, Gson leaves it at 0.
 */
package com.galdarix.intelligent_community.models.secom.bean;

import community.haier.com.base.basenet.BaseResult;

/**
 * Answer of the community server (JSON via Gson): keys are the field names.
 */
public class ServiceStatusResult extends BaseResult {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
