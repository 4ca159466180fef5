/*
 * Top level of the area tree: an int id, a name and the nested list of cities.
 */
package com.galdarix.intelligent_community.bean;

import java.util.List;

/**
 * Province of ProvinceCityDistrictBean with its cities.
 */
public class ProvinceBean {
    private int area_id;
    private String area_name;
    /**
     * The JSON key area_shi_list must match this field name exactly; a mismatch leaves the cities
     * null, so the pickers find no cities under the province.
     */
    private List<CityBean> area_shi_list;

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

    public List<CityBean> getArea_shi_list() {
        return area_shi_list;
    }

    public void setArea_shi_list(List<CityBean> area_shi_list) {
        this.area_shi_list = area_shi_list;
    }
}
