/*
 * Holds a repair request: whether someone is home, the user's open_id and room_id, a description,
 * another time and a list of photo strings. It is built in one step through its constructor, which
 * takes the fields in their declared order, and the setters allow later changes.
 */
package com.galdarix.intelligent_community.models.warranty_repair.body;

import java.util.List;

/**
 * Request body of the community server (JSON via Gson): keys are the field names.
 */
public class WarrantyBody {
    /**
     * Sent as a JSON number rather than a boolean; the values it may take are decided by the
     * caller.
     */
    private int if_home;
    private String open_id;
    private String room_id;
    private String desc;
    /**
     * Free text; no date or time format is enforced here.
     */
    private String other_time;
    private List<String> photo;

    /**
     * Stores the list reference as given, so later changes to the caller's list also appear in
     * this body.
     */
    public WarrantyBody(int if_home, String open_id, String room_id, String desc, String other_time, List<String> photo) {
        this.if_home = if_home;
        this.open_id = open_id;
        this.room_id = room_id;
        this.desc = desc;
        this.other_time = other_time;
        this.photo = photo;
    }

    public int getIf_home() {
        return if_home;
    }

    public void setIf_home(int if_home) {
        this.if_home = if_home;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getOther_time() {
        return other_time;
    }

    public void setOther_time(String other_time) {
        this.other_time = other_time;
    }

    public List<String> getPhoto() {
        return photo;
    }

    public void setPhoto(List<String> photo) {
        this.photo = photo;
    }
}
