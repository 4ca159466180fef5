/*
 * Request body with one areaCode; because it is a Long it may be null, and Gson leaves null fields
 * out of the JSON by default.
 */
package com.galdarix.intelligent_community.models.choosecommunity.body;

/**
 * Request body of the community server (JSON via Gson): keys are the field names.
 */
public class CommunityBody {
    private Long areaCode;

    public CommunityBody(Long areaCode) {
        this.areaCode = areaCode;
    }

    public Long getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(Long areaCode) {
        this.areaCode = areaCode;
    }
}
