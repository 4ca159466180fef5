/*
 * Extends BaseResult and adds no payload fields, only its own serialization version id.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface;

import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

public class UserLogoutBeanResp extends BaseResult {

    private static final long serialVersionUID = -2640920503607848062L;

}
