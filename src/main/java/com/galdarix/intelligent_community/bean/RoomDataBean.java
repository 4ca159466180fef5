/*
 * Gson fills data from the answer's "data" array of AreaBean items; the field stays null when that
 * key is absent.
 */
package com.galdarix.intelligent_community.bean;

import java.util.List;

/**
 * Answer of the community server (JSON via Gson): keys are the field names.
 */
public class RoomDataBean extends BaseBean {
    private List<AreaBean> data;

    public List<AreaBean> getData() {
        return data;
    }

    public void setData(List<AreaBean> data) {
        this.data = data;
    }
}
