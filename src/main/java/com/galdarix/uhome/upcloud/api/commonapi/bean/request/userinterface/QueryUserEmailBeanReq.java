/*
 * Request with a transient user identifier and a sequence identifier, built only through the
 * two-argument constructor.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class QueryUserEmailBeanReq extends BaseRequest {
    private static final long serialVersionUID = -6827635501840693515L;

    public transient String userId;

    public String sequenceId;

    public QueryUserEmailBeanReq(final String userId, final String sequenceId) {
        this.userId = userId;
        this.sequenceId = sequenceId;
    }
}
