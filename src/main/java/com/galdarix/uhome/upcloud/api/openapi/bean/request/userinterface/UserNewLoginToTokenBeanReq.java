/*
 * Request body holding one string, sdTokenSign, stored exactly as passed. The empty constructor
 * leaves it null.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 新登陆获取令牌.
 */
public class UserNewLoginToTokenBeanReq extends BaseRequest {
    private static final long serialVersionUID = -6218882629521558051L;
    public String sdTokenSign;

    public UserNewLoginToTokenBeanReq() {
    }

    public UserNewLoginToTokenBeanReq(final String sdTokenSign) {
        this.sdTokenSign = sdTokenSign;
    }
}
