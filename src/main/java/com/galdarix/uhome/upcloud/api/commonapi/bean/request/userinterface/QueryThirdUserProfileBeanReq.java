/*
 * Request holding a third-party name and an int account type.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class QueryThirdUserProfileBeanReq extends BaseRequest {
    private static final long serialVersionUID = -8543343245328524822L;

    public String thirdPartyName;

    /**
     * Primitive int, so it is 0 when built with the no-arg constructor and not set afterwards.
     */
    public int thirdPartyAccType;

    public QueryThirdUserProfileBeanReq() {

    }

    public QueryThirdUserProfileBeanReq(final String thirdPartyName, final int thirdPartyAccType) {
        this.thirdPartyName = thirdPartyName;
        this.thirdPartyAccType = thirdPartyAccType;
    }
}
