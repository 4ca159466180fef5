/*
 * Request body carrying one user id.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 查询用户邮箱.
 */
public class QueryUserEmailBeanReq extends BaseRequest {
    private static final long serialVersionUID = 5831205123832006874L;
    /**
     * Marked transient, so default Java serialization drops it. Only code holding the object in
     * memory sees the value.
     */
    public transient String userId;

    public QueryUserEmailBeanReq() {
    }

    public QueryUserEmailBeanReq(final String userId) {
        this.userId = userId;
    }
}
