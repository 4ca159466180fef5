/*
 * The inbox answer. systemNum is a count kept apart from msgData, the list of messages.
 */
package com.galdarix.intelligent_community.bean;

import java.util.List;

/**
 * Answer of the community server (JSON via Gson): keys are the field names.
 */
public class CommunityMessageBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A separate number from the server, not the size of msgData. The two can differ, so show
         * whichever the screen needs.
         */
        private int systemNum;
        /**
         * This is null when the answer omits it.
         */
        private List<MessageItem> msgData;

        public int getSystemNum() {
            return systemNum;
        }

        public void setSystemNum(int systemNum) {
            this.systemNum = systemNum;
        }

        public List<MessageItem> getMsgData() {
            return msgData;
        }

        public void setMsgData(List<MessageItem> msgData) {
            this.msgData = msgData;
        }
    }

    /**
     * Only title and status can change after parsing. The id, type and time have getters only.
     */
    public static class MessageItem {
        /**
         * An int, so a missing key leaves 0.
         */
        private int msg_id;
        private String msg_type;
        /**
         * Kept as the server's text and not parsed into a date here.
         */
        private String message_time;
        private String title;
        /**
         * An int as sent; the code gives its values no meaning.
         */
        private int status;

        public int getMsg_id() {
            return msg_id;
        }

        public String getMsg_type() {
            return msg_type;
        }

        public String getMessage_time() {
            return message_time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
