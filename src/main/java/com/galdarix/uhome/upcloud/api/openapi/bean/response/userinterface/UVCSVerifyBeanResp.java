/*
 * Extends BaseResult and adds no payload fields, only its own serialization version id.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface;

import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

public class UVCSVerifyBeanResp extends BaseResult {

    private static final long serialVersionUID = 2855462467637999260L;
}
