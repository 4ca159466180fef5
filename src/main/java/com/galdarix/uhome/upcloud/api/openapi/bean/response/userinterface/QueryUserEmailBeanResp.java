/*
 * Extends BaseResult with a single public email string as the only added payload.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface;

import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

public class QueryUserEmailBeanResp extends BaseResult {

    private static final long serialVersionUID = -7211731264139624379L;
    public String email;
}
