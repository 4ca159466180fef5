/*
 * Groups rooms under one floor label, forming the floor-to-room level of a building's layout.
 */
package com.galdarix.intelligent_community.bean;

import java.util.List;

/**
 * Item of the community server's answers (JSON via Gson): keys are the field names.
 */
public class FloorBean {
    private String floor;
    /**
     * Null when the key is absent, while an empty list is a floor with no rooms.
     */
    private List<RoomBean> room_list;

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public List<RoomBean> getRoom_list() {
        return room_list;
    }

    public void setRoom_list(List<RoomBean> room_list) {
        this.room_list = room_list;
    }
}
