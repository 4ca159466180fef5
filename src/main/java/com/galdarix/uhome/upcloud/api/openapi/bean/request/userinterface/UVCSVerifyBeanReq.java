/*
 * Request body for checking a verification code. It carries a login name, scene and type codes, a
 * transaction id and an account type.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 验证码校验.
 */
public class UVCSVerifyBeanReq extends BaseRequest {
    private static final long serialVersionUID = -6218882629521558051L;
    /**
     * Transient, so default Java serialization leaves out uvc even though the six-argument
     * constructor sets it. Only the other five fields survive a serialized round trip.
     */
    public transient String uvc;
    public String loginName;
    public int validateScene;
    public int validateType;
    public String transactionId;
    public int accType;

    public UVCSVerifyBeanReq() {
    }

    public UVCSVerifyBeanReq(final String uvc, final String loginName, final int validateScene, final int validateType, final String transactionId, final int accType) {
        this.uvc = uvc;
        this.loginName = loginName;
        this.validateScene = validateScene;
        this.validateType = validateType;
        this.transactionId = transactionId;
        this.accType = accType;
    }
}
