/*
 * Request with a transient user identifier and a sequence identifier.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class QueryUserMobileBeanReq extends BaseRequest {
    private static final long serialVersionUID = -4608081312759972534L;

    /**
     * Serializers honouring transient drop this field, leaving only sequenceId.
     */
    public transient String userId;

    public String sequenceId;

    public QueryUserMobileBeanReq() {

    }

    public QueryUserMobileBeanReq(final String userId, final String sequenceId) {
        this.userId = userId;
        this.sequenceId = sequenceId;
    }
}
