package com.galdarix.intelligent_community.models.warranty_repair.warrantyprice;

import community.haier.com.base.basenet.BaseResult;
import java.util.List;

/**
 * Answer of the community server (JSON via Gson): keys are the field names.
 */
public class PriceResult extends BaseResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
    }
}
