/*
 * Request body holding a login id and a password exactly as they are passed in. The constructor
 * stores the password string without hashing or checks.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 用户注册.
 */
public class RegisterBeanReq extends BaseRequest {
    private static final long serialVersionUID = -5918248429982179074L;
    public String loginId;
    public String password;

    public RegisterBeanReq() {
    }

    public RegisterBeanReq(final String loginId, final String password) {
        this.loginId = loginId;
        this.password = password;
    }
}
