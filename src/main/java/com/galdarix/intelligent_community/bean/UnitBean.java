/*
 * A unit item with its unit label and the floor_list array of FloorBean; it sits inside other
 * answers rather than being an answer itself, so it does not extend BaseBean.
 */
package com.galdarix.intelligent_community.bean;

import java.util.List;

/**
 * Item of the community server's answers (JSON via Gson): keys are the field names.
 */
public class UnitBean {
    private String unit;
    private List<FloorBean> floor_list;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public List<FloorBean> getFloor_list() {
        return floor_list;
    }

    public void setFloor_list(List<FloorBean> floor_list) {
        this.floor_list = floor_list;
    }
}
