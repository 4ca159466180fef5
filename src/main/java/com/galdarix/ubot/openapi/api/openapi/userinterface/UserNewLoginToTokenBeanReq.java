/*
 * Request bean holding one public signature field; as a BaseRequest it inherits the JSON
 * conversion and reflective toString from BaseBean.
 */
package com.galdarix.ubot.openapi.api.openapi.userinterface;

import com.galdarix.ubot.openapi.protocol.BaseRequest;

/**
 * 登录换取token的请求参数。
 */
public class UserNewLoginToTokenBeanReq extends BaseRequest {

    private static final long serialVersionUID = -6218882629521558051L;

    /**
     * 签名。
     */
    public String sdTokenSign;

    public UserNewLoginToTokenBeanReq() {
    }

    public UserNewLoginToTokenBeanReq(String sign) {
        super();
        this.sdTokenSign = sign;
    }

}
