/*
 * Request carrying a new mobile number and a transaction identifier, with a transient user
 * identifier.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class ModifyUserMobileBeanReq extends BaseRequest {
    private static final long serialVersionUID = 2763346939125961048L;

    public transient String userId;

    public String newMobile;

    public String transactionId;

    /**
     * Sole constructor, so new instances always receive all three values, nulls included if
     * passed.
     */
    public ModifyUserMobileBeanReq(
        final String userId,
        final String newMobile,
        final String transactionId) {

        this.userId = userId;
        this.newMobile = newMobile;
        this.transactionId = transactionId;
    }
}
