/*
 * Extends BaseResult with a single public mobile string as the only added payload.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface;

import com.galdarix.uhome.upcloud.api.openapi.bean.response.BaseResult;

public class QueryUserMobileBeanResp extends BaseResult {

    private static final long serialVersionUID = -6454000861648269959L;

    public String mobile;
}
