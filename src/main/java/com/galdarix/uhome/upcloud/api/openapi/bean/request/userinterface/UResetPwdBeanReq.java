/*
 * Request body for a password reset that carries the login type, the attribute value, an
 * activation code and the new password twice.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 重置密码.
 */
public class UResetPwdBeanReq extends BaseRequest {
    private static final long serialVersionUID = -255702778610903110L;
    public String loginType;
    public String attrValue;
    public String activationCode;
    public String newPwd;
    public String ensurePwd;

    public UResetPwdBeanReq() {
    }

    /**
     * Stores each value in parameter order. newPwd and ensurePwd are kept as separate fields, and
     * this class does not compare them.
     */
    public UResetPwdBeanReq(final String loginType, final String attrValue, final String activationCode, final String newPwd, final String ensurePwd) {
        this.loginType = loginType;
        this.attrValue = attrValue;
        this.activationCode = activationCode;
        this.newPwd = newPwd;
        this.ensurePwd = ensurePwd;
    }
}
