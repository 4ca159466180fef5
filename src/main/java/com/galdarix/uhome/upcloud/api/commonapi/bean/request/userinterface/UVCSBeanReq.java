/*
 * Request with a login name, a target to send to, and an int validate type, validate scene and
 * account type.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class UVCSBeanReq extends BaseRequest {
    private static final long serialVersionUID = -6243122091100943032L;

    public String loginName;

    public String sendTo;

    public int validateType;

    public int validateScene;

    public int accType;

    public UVCSBeanReq() {

    }

    /**
     * The three int parameters come in the order validateType, validateScene, accType; swapping
     * them still compiles, so check the order at call sites.
     */
    public UVCSBeanReq(
        final String loginName,
        final String sendTo,
        final int validateType,
        final int validateScene,
        final int accType) {
        this.loginName = loginName;
        this.sendTo = sendTo;
        this.validateType = validateType;
        this.validateScene = validateScene;
        this.accType = accType;
    }
}
