/*
 * Request body pairing a new email address with a transaction id for a given user.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 修改邮箱.
 */
public class UserChangeEmailBeanReq extends BaseRequest {
    private static final long serialVersionUID = -6052509519160365858L;
    /**
     * Transient, so default Java serialization keeps newEmail and transactionId but drops userId.
     */
    public transient String userId;
    public String newEmail;
    public String transactionId;

    public UserChangeEmailBeanReq() {
    }

    public UserChangeEmailBeanReq(final String userId, final String newEmail, final String transactionId) {
        this.userId = userId;
        this.newEmail = newEmail;
        this.transactionId = transactionId;
    }
}
