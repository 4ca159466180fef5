/*
 * Holds the repair price list reply: Gson fills data with DataBean entries, each a name and a
 * price string.
 */
package com.galdarix.intelligent_community.models.warranty_repair.warrantyprice;

import community.haier.com.base.basenet.BaseResult;
import java.io.Serializable;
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

    /**
     * One paid repair item: its name and price text. Serializable: the list goes to
     * WarrantyPriceActivity as an Intent extra.
     */
    public static class DataBean implements Serializable {
        /**
         * No setters: Gson fills name and price by reflection, and other code can only read them.
         */
        private String name;
        /**
         * Price is text and is shown as it is; it is never parsed as a number.
         */
        private String price;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }
    }
}
