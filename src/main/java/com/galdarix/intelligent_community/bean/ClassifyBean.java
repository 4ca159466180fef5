/*
 * This does not extend BaseBean, so callers check retCode themselves. Each DataBean pairs a
 * category id with its storeType text.
 */
package com.galdarix.intelligent_community.bean;

import java.util.List;

/**
 * Answer of the community server's shop categories (service.Api.getClassify).
 */
public class ClassifyBean {
    private String retCode;
    private String retInfo;
    private List<DataBean> data;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public void setRetInfo(String retInfo) {
        this.retInfo = retInfo;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The id is a string here, so compare it with equals, not ==.
         */
        private String id;
        /**
         * This holds the category's label as sent by the server.
         */
        private String storeType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStoreType() {
            return storeType;
        }

        public void setStoreType(String storeType) {
            this.storeType = storeType;
        }
    }
}
