/*
 * Wraps one message's detail under data: a title, content and a time, all as strings.
 */
package com.galdarix.intelligent_community.bean;

/**
 * Answer of the community server (JSON via Gson): keys are the field names.
 */
public class MsgInfoBean extends BaseBean {
    private MessageDetailBean data;

    public MessageDetailBean getData() {
        return data;
    }

    public void setData(MessageDetailBean data) {
        this.data = data;
    }

    public static class MessageDetailBean {
        /**
         * The key is msg_title here but title in DeviceMessageBean's items, so the two message
         * shapes cannot share one class.
         */
        private String msg_title;
        private String content;
        /**
         * The time arrives as text; no parsing or time zone handling happens here.
         */
        private String message_time;

        public String getMsg_title() {
            return msg_title;
        }

        public void setMsg_title(String msg_title) {
            this.msg_title = msg_title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMessage_time() {
            return message_time;
        }

        public void setMessage_time(String message_time) {
            this.message_time = message_time;
        }
    }
}
