/*
 * Request body with a login id, a password and a device token. The three-argument constructor
 * stores them as given, and the empty one leaves all three null.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 用户登录.
 */
public class UserLoginBeanReq extends BaseRequest {
    private static final long serialVersionUID = -6218882629521558051L;
    public String loginId;
    public String password;
    public String deviceToken;

    public UserLoginBeanReq() {
    }

    public UserLoginBeanReq(final String loginId, final String password, final String deviceToken) {
        this.loginId = loginId;
        this.password = password;
        this.deviceToken = deviceToken;
    }
}
