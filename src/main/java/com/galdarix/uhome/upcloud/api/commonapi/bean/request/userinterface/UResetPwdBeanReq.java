/*
 * Request with a login type, an attribute value, an activation code, a new password and a second
 * password value.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class UResetPwdBeanReq extends BaseRequest {
    private static final long serialVersionUID = 838153355281549559L;

    public String loginType;

    public String attrValue;

    public String activationCode;

    public String newPassword;

    public String ensurePassword;

    public UResetPwdBeanReq() {

    }

    /**
     * Stores all five strings as given; nothing here compares newPassword with ensurePassword.
     */
    public UResetPwdBeanReq(
        final String loginType,
        final String attrValue,
        final String activationCode,
        final String newPassword,
        final String ensurePassword) {

        this.loginType = loginType;
        this.attrValue = attrValue;
        this.activationCode = activationCode;
        this.newPassword = newPassword;
        this.ensurePassword = ensurePassword;
    }
}
