package com.galdarix.intelligent_community.models.secom.bean;

import community.haier.com.base.basenet.BaseResult;

/**
 * Bean of the community server's JSON (Gson): keys are the field names.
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
