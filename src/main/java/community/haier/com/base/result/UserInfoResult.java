/*
 * Gson target for the user-info reply. The frame fields come from BaseResult, and the user's
 * record is mapped into DataEntity by field name, with only getters exposed to callers.
 */
package community.haier.com.base.result;

import community.haier.com.base.basenet.BaseResult;

/**
 * Reply of the user-info request: retCode/retInfo and the user's record.
 */
public class UserInfoResult extends BaseResult {

    /**
     * Stays null when the reply has no data object, because Gson leaves it unset.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Field names, underscores included, must match the JSON keys exactly because Gson maps them
     * by name. Renaming a field silently breaks its mapping, and its getter then returns null.
     */
    public static class DataEntity {
        /**
         * Every String field stays null when its key is missing from the reply.
         */
        private String address;
        private String allRoomStatus;
        private String area;
        private String area_id;
        private String building;
        private String community_id;
        private String community_name;
        private String community_sn;
        private String floor;
        private String habit;
        private String host_name;
        private String mobile;
        private String monitor;
        private String nick_name;
        private String photo;
        private String room;
        private String room_id;
        private String sex;
        private String status;
        private String true_name;
        private String uhome_id;
        private String uhome_token;
        private String unit;
        private String user_id;
        private String work;
        /**
         * The only numeric field. An absent key leaves it 0, not null, and a non-numeric value in
         * the reply makes Gson fail the whole parse.
         */
        private int userType;

        /**
         * There are getters only: callers can only read the record, and Gson sets the private
         * fields by reflection.
         */
        public String getAddress() {
            return address;
        }

        public String getAllRoomStatus() {
            return allRoomStatus;
        }

        public String getArea() {
            return area;
        }

        public String getArea_id() {
            return area_id;
        }

        public String getBuilding() {
            return building;
        }

        public String getCommunity_id() {
            return community_id;
        }

        public String getCommunity_name() {
            return community_name;
        }

        public String getCommunity_sn() {
            return community_sn;
        }

        public String getFloor() {
            return floor;
        }

        public String getHabit() {
            return habit;
        }

        public String getHost_name() {
            return host_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMonitor() {
            return monitor;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getPhoto() {
            return photo;
        }

        public String getRoom() {
            return room;
        }

        public String getRoom_id() {
            return room_id;
        }

        public String getSex() {
            return sex;
        }

        public String getStatus() {
            return status;
        }

        public String getTrue_name() {
            return true_name;
        }

        public String getUhome_id() {
            return uhome_id;
        }

        public String getUhome_token() {
            return uhome_token;
        }

        public String getUnit() {
            return unit;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getWork() {
            return work;
        }

        public int getUserType() {
            return userType;
        }
    }
}
