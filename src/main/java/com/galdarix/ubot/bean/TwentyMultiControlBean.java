/*
 * Gson maps a links list. Each link holds an actionId, an actionName and a devList of devices,
 * each given by devMac and devName. Both lists start empty, so a new bean can be built by adding
 * to the lists the getters return.
 */
package com.galdarix.ubot.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * 20系列多控开关：每个联动号和它控制的设备
 */
public class TwentyMultiControlBean {

    @SerializedName("links")
    @Expose
    private List<LinksBean> links = new ArrayList<>();

    public List<LinksBean> getLinks() {
        return links;
    }

    public void setLinks(List<LinksBean> links) {
        this.links = links;
    }

    public static class LinksBean {

        /**
         * actionId is text, so "1" and "01" are different values here.
         */
        @SerializedName("actionId")
        @Expose
        private String actionId;
        @SerializedName("actionName")
        @Expose
        private String actionName;
        @SerializedName("devList")
        @Expose
        private List<DevListBean> devList = new ArrayList<>();

        public String getActionId() {
            return actionId;
        }

        public void setActionId(String actionId) {
            this.actionId = actionId;
        }

        public String getActionName() {
            return actionName;
        }

        public void setActionName(String actionName) {
            this.actionName = actionName;
        }

        public List<DevListBean> getDevList() {
            return devList;
        }

        public void setDevList(List<DevListBean> devList) {
            this.devList = devList;
        }

        public static class DevListBean {

            /**
             * devMac is the text received, with no format check.
             */
            @SerializedName("devMac")
            @Expose
            private String devMac;
            @SerializedName("devName")
            @Expose
            private String devName;

            public String getDevMac() {
                return devMac;
            }

            public void setDevMac(String devMac) {
                this.devMac = devMac;
            }

            public String getDevName() {
                return devName;
            }

            public void setDevName(String devName) {
                this.devName = devName;
            }
        }
    }
}
