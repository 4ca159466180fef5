/*
 * Extends BaseResult with two public strings, an open id and an access token.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface;

import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

public class UserLoginBeanResp extends BaseResult {

    private static final long serialVersionUID = 7406952368147832468L;

    public String openId;

    public String accessToken;

}
