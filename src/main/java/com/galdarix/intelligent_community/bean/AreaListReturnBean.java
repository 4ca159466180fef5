/*
 * This does not extend BaseBean, so it has no isSuccess(). Callers compare retCode themselves, and
 * data is null when the answer omits it.
 */
package com.galdarix.intelligent_community.bean;

import java.util.List;

/**
 * Answer of the community server's area list (service.Api.getAreaList): areas under a parent area id.
 */
public class AreaListReturnBean {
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

    /**
     * One area entry: a numeric id and its display name.
     */
    public static class DataBean {
        /**
         * An int, so Gson reads the JSON number into it, and a missing key leaves 0. A real id of
         * 0 therefore cannot be told apart from an absent one.
         */
        private int area_id;
        private String area_name;

        public int getArea_id() {
            return area_id;
        }

        public void setArea_id(int area_id) {
            this.area_id = area_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }
    }
}
