/*
 * Request body carrying a single access token string to be verified. The empty constructor leaves
 * it null.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 令牌校验.
 */
public class TokenVerifyBeanReq extends BaseRequest {
    private static final long serialVersionUID = -6218882629521558051L;
    public String accessToken;

    public TokenVerifyBeanReq() {
    }

    public TokenVerifyBeanReq(final String accessToken) {
        this.accessToken = accessToken;
    }
}
