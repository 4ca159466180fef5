/*
 * paymentIcon is an int, so it holds a resource id rather than a picture URL.
 */
package com.galdarix.intelligent_community.bean;

/**
 * 社区缴费的一项：名称和图标。
 */
public class CommunityBean {
    private String paymentName;
    private int paymentIcon;

    public String getPaymentName() {
        return paymentName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public int getPaymentIcon() {
        return paymentIcon;
    }

    public void setPaymentIcon(int paymentIcon) {
        this.paymentIcon = paymentIcon;
    }
}
