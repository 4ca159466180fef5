/*
 * Request body with a uid and two int codes, one for the account type and one for the id type.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 查询用户信息.
 */
public class QueryUserInfoBeanReq extends BaseRequest {
    private static final long serialVersionUID = -6218882629521558051L;
    /**
     * Transient, so default Java serialization leaves out uid, while accType and idType are kept.
     */
    public transient String uid;
    public int accType;
    public int idType;

    public QueryUserInfoBeanReq() {
    }

    public QueryUserInfoBeanReq(final String uid, final int accType, final int idType) {
        this.uid = uid;
        this.accType = accType;
        this.idType = idType;
    }
}
