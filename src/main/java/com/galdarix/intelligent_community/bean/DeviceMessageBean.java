/*
 * Wraps the device messages two levels deep. The reply's data object holds msgData, a list whose
 * items each have a title, content and a message_time string.
 */
package com.galdarix.intelligent_community.bean;

import java.util.List;

/**
 * Answer of the community server (JSON via Gson): keys are the field names.
 */
public class DeviceMessageBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Either level may be null, so reaching the list takes getData() then getMsgData(), with a
         * check at each step.
         */
        private List<DeviceMessageItem> msgData;

        public List<DeviceMessageItem> getMsgData() {
            return msgData;
        }

        public void setMsgData(List<DeviceMessageItem> msgData) {
            this.msgData = msgData;
        }
    }

    public static class DeviceMessageItem {
        private String title;
        private String content;
        /**
         * Kept as a string; no date parsing happens here.
         */
        private String message_time;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getMessage_time() {
            return message_time;
        }
    }
}
