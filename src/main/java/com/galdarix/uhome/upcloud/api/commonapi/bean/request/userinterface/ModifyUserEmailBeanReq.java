/*
 * Request carrying a new email address and a transaction identifier for a user whose identifier is
 * transient.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class ModifyUserEmailBeanReq extends BaseRequest {
    private static final long serialVersionUID = 2245581025656272941L;

    public transient String userId;

    public String newEmail;

    public String transactionId;

    /**
     * This is the only constructor, so every instance is built with all three values, nulls
     * included if passed.
     */
    public ModifyUserEmailBeanReq(
        final String userId,
        final String newEmail,
        final String transactionId) {
        this.userId = userId;
        this.newEmail = newEmail;
        this.transactionId = transactionId;
    }
}
