/*
 * Gson maps area_qu_list to the districts under this city, as DistrictBean items.
 */
package com.galdarix.intelligent_community.bean;

import java.util.List;

/**
 * City of a ProvinceBean with its districts.
 */
public class CityBean {
    /**
     * An int, so a missing key leaves 0.
     */
    private int area_id;
    private String area_name;
    /**
     * This is null when the answer omits the key, so check it before iterating.
     */
    private List<DistrictBean> area_qu_list;

    public int getArea_id() {
        return area_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public List<DistrictBean> getArea_qu_list() {
        return area_qu_list;
    }

    public void setArea_qu_list(List<DistrictBean> area_qu_list) {
        this.area_qu_list = area_qu_list;
    }
}
