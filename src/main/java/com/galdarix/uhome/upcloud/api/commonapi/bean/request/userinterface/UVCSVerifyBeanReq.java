/*
 * Request with a login name, a transaction identifier, an int scene, type and account type, and a
 * transient uvc string.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class UVCSVerifyBeanReq extends BaseRequest {
    private static final long serialVersionUID = -3578239321695843254L;

    /**
     * Transient, so serializers that honour the modifier leave it out while the other five fields
     * stay.
     */
    public transient String uvc;

    public String loginName;

    public String transactionId;

    public int validateScene;

    public int validateType;

    public int accType;

    public UVCSVerifyBeanReq() {

    }

    /**
     * The int parameters here run validateScene, validateType, accType, which puts the first two
     * in the reverse of their order in UVCSBeanReq's constructor; a swap compiles silently.
     */
    public UVCSVerifyBeanReq(
        final String uvc,
        final String loginName,
        final String transactionId,
        final int validateScene,
        final int validateType,
        final int accType) {

        this.uvc = uvc;
        this.loginName = loginName;
        this.transactionId = transactionId;
        this.validateScene = validateScene;
        this.validateType = validateType;
        this.accType = accType;
    }
}
