/*
 * Request body pairing an account type with a login id, both as plain strings. The constructor
 * stores them without any checks.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 获取登录码.
 */
public class ApplyLoginCodeBeanReq extends BaseRequest {
    private static final long serialVersionUID = -1119072171651672679L;
    public String accType;
    public String loginId;

    public ApplyLoginCodeBeanReq() {
    }

    public ApplyLoginCodeBeanReq(final String accType, final String loginId) {
        this.accType = accType;
        this.loginId = loginId;
    }
}
