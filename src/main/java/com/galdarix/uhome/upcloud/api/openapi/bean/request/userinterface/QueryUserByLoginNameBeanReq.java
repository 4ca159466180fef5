/*
 * Request body with a login name and a numeric account type. The empty constructor leaves
 * loginName null and accType at 0, so callers must set both.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 查询用户.
 */
public class QueryUserByLoginNameBeanReq extends BaseRequest {
    private static final long serialVersionUID = -6218882629521558051L;
    public String loginName;
    public int accType;

    public QueryUserByLoginNameBeanReq() {
    }

    public QueryUserByLoginNameBeanReq(final String loginName, final int accType) {
        this.loginName = loginName;
        this.accType = accType;
    }
}
