/*
 * The field URL is upper-case to match the answer's key, because Gson maps by field name; renaming
 * it would leave it null.
 */
package com.galdarix.intelligent_community.bean;

/**
 * Answer of the group portrait change: the URL of the stored picture in data.
 */
public class ChangeGroupAvaterBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String URL;

        public String getURL() {
            return URL;
        }
    }
}
