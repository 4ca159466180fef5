/*
 * One area with its buildings, as Gson fills it from matching keys.
 */
package com.galdarix.intelligent_community.bean;

import java.util.List;

/**
 * Item of the community server's answers (JSON via Gson): keys are the field names.
 */
public class AreaBean {
    private String area;
    /**
     * The list is null, not empty, when the answer leaves it out. The setter stores the caller's
     * list as is.
     */
    private List<BuildingBean> buildingList;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public List<BuildingBean> getBuildingList() {
        return buildingList;
    }

    public void setBuildingList(List<BuildingBean> buildingList) {
        this.buildingList = buildingList;
    }
}
