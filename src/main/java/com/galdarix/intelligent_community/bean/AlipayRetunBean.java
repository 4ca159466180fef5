/*
 * data is null when the answer has none, so check isSuccess() before reading data.content.
 */
package com.galdarix.intelligent_community.bean;

/**
 * Answer of the community server (JSON via Gson): data.content is the Alipay order string.
 */
public class AlipayRetunBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
