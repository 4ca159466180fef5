/*
 * Request body pairing a new mobile number with a transaction id for a given user.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 修改手机.
 */
public class UserChangeMobileBeanReq extends BaseRequest {
    private static final long serialVersionUID = -2673274427822976414L;
    /**
     * Transient, so default Java serialization keeps newMobile and transactionId but drops userId.
     */
    public transient String userId;
    public String newMobile;
    public String transactionId;

    public UserChangeMobileBeanReq() {
    }

    public UserChangeMobileBeanReq(final String userId, final String newMobile, final String transactionId) {
        this.userId = userId;
        this.newMobile = newMobile;
        this.transactionId = transactionId;
    }
}
