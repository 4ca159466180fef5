/*
 * Carries the single tradeNo of a payment confirmation request; the constructor sets it and the
 * setter can replace it.
 */
package com.galdarix.intelligent_community.models.payUtil;

/**
 * Request body of the community server (JSON via Gson): keys are the field names.
 */
public class KJTConfirmPaymentBody {
    private String tradeNo;

    public KJTConfirmPaymentBody(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
