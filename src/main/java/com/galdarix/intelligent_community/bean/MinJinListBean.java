/*
 * Lists devices, each with a numeric id, a name, an IP string, doorID, contNO and an int devtype,
 * all settable after parsing.
 */
package com.galdarix.intelligent_community.bean;

import java.util.List;

/**
 * Answer of the community server (JSON via Gson): keys are the field names.
 */
public class MinJinListBean extends BaseBean {
    private List<MinJinBean> data;

    public List<MinJinBean> getData() {
        return data;
    }

    public void setData(List<MinJinBean> data) {
        this.data = data;
    }

    public static class MinJinBean {
        /**
         * A long, so ids beyond int range fit; a missing key gives 0.
         */
        private long id;
        private String name;
        /**
         * Kept as text and not validated, so an empty or malformed address passes through
         * unchanged.
         */
        private String ip;
        /**
         * doorID and contNO are strings, so leading zeros survive parsing.
         */
        private String doorID;
        private String contNO;
        /**
         * An int code whose values get no meaning in this class; a missing key gives 0.
         */
        private int devtype;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getDoorID() {
            return doorID;
        }

        public void setDoorID(String doorID) {
            this.doorID = doorID;
        }

        public String getContNO() {
            return contNO;
        }

        public void setContNO(String contNO) {
            this.contNO = contNO;
        }

        public int getDevtype() {
            return devtype;
        }

        public void setDevtype(int devtype) {
            this.devtype = devtype;
        }
    }
}
