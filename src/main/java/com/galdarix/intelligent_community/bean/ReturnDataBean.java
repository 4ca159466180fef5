/*
 * Holds one level's names as a plain string list, with its own retCode and retInfo fields instead
 * of extending a base answer.
 */
package com.galdarix.intelligent_community.bean;

import java.util.List;

/**
 * Answer of the community server's district levels of a community (service.Api.getCommunityDistrict): the names of one level.
 */
public class ReturnDataBean {
    private String retCode;
    private String retInfo;
    /**
     * Names only, without ids; duplicates are kept as they come and the list order is the reply's
     * order.
     */
    private List<String> data;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public void setRetInfo(String retInfo) {
        this.retInfo = retInfo;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
