/*
 * Extends BaseResult with the user id, login id, access token, client id, third-party access token
 * and an integer account type.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface;

import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

public class TokenVerifyBeanResp extends BaseResult {

    private static final long serialVersionUID = 2855462467637999260L;

    public String userId;

    public String loginId;

    public String accessToken;

    public String clientId;

    public String thirdpartyAccessToken;

    public int accType;
}
