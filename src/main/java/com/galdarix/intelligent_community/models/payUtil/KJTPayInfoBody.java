/*
 * Groups the five values of a pay-info request into one object; the constructor sets them
 * together, and each has its own getter and setter.
 */
package com.galdarix.intelligent_community.models.payUtil;

/**
 * Request body of the community server (JSON via Gson): keys are the field names.
 */
public class KJTPayInfoBody {
    private String orderId;
    private String payMethod;
    private String payType;
    private String userId;
    private String productName;

    /**
     * The arguments follow the field order, and all five are Strings, so swapped arguments still
     * compile and the values go out under the wrong keys.
     */
    public KJTPayInfoBody(String orderId, String payMethod, String payType, String userId, String productName) {
        this.orderId = orderId;
        this.payMethod = payMethod;
        this.payType = payType;
        this.userId = userId;
        this.productName = productName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
