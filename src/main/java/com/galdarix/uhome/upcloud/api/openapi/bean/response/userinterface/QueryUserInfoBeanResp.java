/*
 * Extends BaseResult with a single public User field as its only payload beyond the base result.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface;

import com.galdarix.uhome.upcloud.api.openapi.bean.origin.userinterface.User;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

public class QueryUserInfoBeanResp extends BaseResult {

    private static final long serialVersionUID = 2855462467637999260L;

    public User user;
}
