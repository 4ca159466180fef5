/*
 * Extends BaseResult with two public strings, a user id and an access token.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface;

import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

public class ThirdUserLoginBeanResp extends BaseResult {

    private static final long serialVersionUID = -2640920503607848062L;

    public String userId;

    public String accessToken;

}
