/*
 * Request carrying a user identifier, app identifier, SDK version, platform and model. All five
 * fields are non-transient and are set either one by one after the no-arg constructor or together
 * through the full constructor.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.deviceinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class AssignGatewayBeanReq extends BaseRequest {
    private static final long serialVersionUID = -112780140810251755L;

    public String userId;
    public String appId;
    public String usdkVers;
    public String platform;
    public String model;

    public AssignGatewayBeanReq() {

    }

    /**
     * Arguments are stored in declaration order with no checks, so null values pass through
     * unchanged.
     */
    public AssignGatewayBeanReq(
        final String userId,
        final String appId,
        final String usdkVers,
        final String platform,
        final String model) {
        this.userId = userId;
        this.appId = appId;
        this.usdkVers = usdkVers;
        this.platform = platform;
        this.model=model;
    }
}
