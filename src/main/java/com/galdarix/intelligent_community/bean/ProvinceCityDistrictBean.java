/*
 * Root of the area tree, with the same retCode and retInfo frame as server replies, though
 * declared here directly instead of inherited.
 */
package com.galdarix.intelligent_community.bean;

import java.util.List;

/**
 * Provinces, their cities and districts, read from the asset ProvinceCityDistrict.txt (JSON).
 */
public class ProvinceCityDistrictBean {
    private String retCode;
    private String retInfo;
    /**
     * Walking the tree goes province, then getArea_shi_list for cities, then each city's
     * districts, and any level may be null.
     */
    private List<ProvinceBean> data;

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

    public List<ProvinceBean> getData() {
        return data;
    }

    public void setData(List<ProvinceBean> data) {
        this.data = data;
    }
}
