/*
 * Extends BaseResult with a single public transactionId string as its added payload.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface;

import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

public class UVCSBeanResp extends BaseResult {

    private static final long serialVersionUID = 2855462467637999260L;

    public String transactionId;
}
