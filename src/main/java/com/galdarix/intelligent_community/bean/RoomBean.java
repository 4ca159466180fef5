/*
 * One room inside a FloorBean's room_list: an int id and a room label.
 */
package com.galdarix.intelligent_community.bean;

/**
 * Item of the community server's answers (JSON via Gson): keys are the field names.
 */
public class RoomBean {
    /**
     * A missing key gives 0, which is indistinguishable from a real id of 0.
     */
    private int id;
    private String room;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }
}
