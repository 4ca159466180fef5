/*
 * Request carrying an int account type, a new password and a transaction identifier, plus a
 * transient login name.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class ResetPwdBeanReq extends BaseRequest {
    private static final long serialVersionUID = -1367827460475086213L;

    /**
     * Skipped by serializers that honour transient, unlike accType, newPassword and transactionId.
     */
    public transient String loginName;

    public int accType;

    public String newPassword;

    public String transactionId;

    public ResetPwdBeanReq() {

    }

    public ResetPwdBeanReq(final String loginName, final int accType, final String newPassword,
        final String transactionId) {
        this.loginName = loginName;
        this.accType = accType;
        this.newPassword = newPassword;
        this.transactionId = transactionId;
    }

}
