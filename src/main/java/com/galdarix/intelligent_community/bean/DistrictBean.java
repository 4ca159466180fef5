/*
 * Leaf level of the area tree: an int id and a name, with no children below it.
 */
package com.galdarix.intelligent_community.bean;

/**
 * District of a CityBean; area_id is the district id the pickers report.
 */
public class DistrictBean {
    /**
     * An int, unlike most ids in this package, which are strings.
     */
    private int area_id;
    private String area_name;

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
}
