/*
 * Request carrying only a sequence identifier, set directly or through the one-argument
 * constructor.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class UserLogoutBeanReq extends BaseRequest {
    private static final long serialVersionUID = 1L;
    public String sequenceId;

    public UserLogoutBeanReq() {

    }

    public UserLogoutBeanReq(final String sequenceId) {
        this.sequenceId = sequenceId;
    }
}
