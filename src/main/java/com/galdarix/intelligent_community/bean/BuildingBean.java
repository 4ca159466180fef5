/*
 * Holds a building label and its list of UnitBean entries, with a getter and setter for each; the
 * list is null until set.
 */
package com.galdarix.intelligent_community.bean;

import java.util.List;

public class BuildingBean {
    private String           building;
    private List<UnitBean> unit_list;

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public List<UnitBean> getUnit_list() {
        return unit_list;
    }

    public void setUnit_list(List<UnitBean> unit_list) {
        this.unit_list = unit_list;
    }
}
