/*
 * Holds the rooms of one floor as Gson reads them, and carries retCode and retInfo itself instead
 * of extending BaseBean.
 */
package com.galdarix.intelligent_community.bean;

import java.util.List;

/**
 * Answer of the community server's rooms of a floor (service.Api.getCommunityRoomId): room names and ids.
 */
public class RoomIdReturnBrean {
    private String retCode;
    private String retInfo;
    /**
     * Null when the answer has no "data" key.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One room: Gson maps "id" to an int, so a missing id reads as 0, and "room" to the room's
     * label string.
     */
    public static class DataBean {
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
}
