/*
 * Request body for setting a new password by login name and account type, tied to a transaction
 * id.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 修改密码.
 */
public class UserResetPwdBeanReq extends BaseRequest {
    private static final long serialVersionUID = 4299553733951061070L;
    public String loginName;
    public int accType;
    public String newPassword;
    public String transactionId;

    public UserResetPwdBeanReq() {
    }

    /**
     * Stores the four values in order. accType is an int, so a request built with the empty
     * constructor holds 0 there unless a caller sets it.
     */
    public UserResetPwdBeanReq(final String loginName, final int accType, final String newPassword, final String transactionId) {
        this.loginName = loginName;
        this.accType = accType;
        this.newPassword = newPassword;
        this.transactionId = transactionId;
    }
}
