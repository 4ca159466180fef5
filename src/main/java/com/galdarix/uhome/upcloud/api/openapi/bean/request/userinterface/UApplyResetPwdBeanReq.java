/*
 * Request body with a login type and an attribute value, both as strings. Here loginType is a
 * String, unlike the int type codes used in sibling request types.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 申请重置密码.
 */
public class UApplyResetPwdBeanReq extends BaseRequest {
    private static final long serialVersionUID = -6218882629521558051L;
    public String loginType;
    public String attrValue;

    public UApplyResetPwdBeanReq() {
    }

    public UApplyResetPwdBeanReq(final String loginType, final String attrValue) {
        this.loginType = loginType;
        this.attrValue = attrValue;
    }
}
