/*
 * Request body for sending a verification code, with fields for the account, the target, the scene
 * and the type.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 验证码发送.
 */
public class UVCSBeanReq extends BaseRequest {
    private static final long serialVersionUID = -6218882629521558051L;
    public int accType;
    public String loginName;
    public String sendTo;
    public int validateScene;
    public int validateType;
    public String uvc;
    public String loginId;

    public UVCSBeanReq() {
    }

    /**
     * Sets only uvc and loginId. accType, validateScene and validateType stay 0, and loginName and
     * sendTo stay null.
     */
    public UVCSBeanReq(final String uvc, final String loginId) {
        this.uvc = uvc;
        this.loginId = loginId;
    }
}
