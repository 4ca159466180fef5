/*
 * Request carrying a login identifier and an account type, with the account type held as a string.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class ApplyLoginCodeBeanReq extends BaseRequest {
    private static final long serialVersionUID = -7922555580636106782L;

    public String loginId;

    public String accType;

    public ApplyLoginCodeBeanReq() {

    }

    public ApplyLoginCodeBeanReq(
        final String loginId,
        final String accType) {
        this.loginId = loginId;
        this.accType = accType;
    }

}
