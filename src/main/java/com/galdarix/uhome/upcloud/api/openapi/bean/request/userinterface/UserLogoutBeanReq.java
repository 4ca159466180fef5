/*
 * Request body carrying only a sequence id. The empty constructor leaves it null for callers that
 * set the field later.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 用户登出.
 */
public class UserLogoutBeanReq extends BaseRequest {
    private static final long serialVersionUID = -6218882629521558051L;
    public String sequenceId;

    public UserLogoutBeanReq() {
    }

    public UserLogoutBeanReq(final String sequenceId) {
        this.sequenceId = sequenceId;
    }
}
