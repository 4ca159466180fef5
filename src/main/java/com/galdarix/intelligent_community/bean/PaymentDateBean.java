package com.galdarix.intelligent_community.bean;

/**
 * Bean of the community server's JSON (Gson): keys are the field names.
 */
public class PaymentDateBean extends BaseBean {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
