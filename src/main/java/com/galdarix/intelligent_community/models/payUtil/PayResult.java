/*
 * Extends BaseResult with a data object whose only field is the string content, read through
 * getData().getContent(); data stays null when the answer has no data key.
 */
package com.galdarix.intelligent_community.models.payUtil;

import community.haier.com.base.basenet.BaseResult;

/**
 * Answer of the community server (JSON via Gson): keys are the field names.
 */
public class PayResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
