/*
 * Parses an answer whose data object carries a single token string; data is null when the key is
 * absent, so callers check it before getToken.
 */
package com.galdarix.intelligent_community.models.getHttpsToken;

import community.haier.com.base.basenet.BaseResult;

/**
 * Answer of the community server (JSON via Gson): keys are the field names.
 */
public class HttpsResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
