/*
 * Request holding a login type and an attribute value.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class UApplyResetPwdBeanReq extends BaseRequest {

    private static final long serialVersionUID = 5681001306756943767L;

    public String loginType;

    public String attrValue;

    public UApplyResetPwdBeanReq() {

    }

    /**
     * Both are strings, stored in the given order without checks.
     */
    public UApplyResetPwdBeanReq(
        final String loginType,
        final String attrValue) {
        this.loginType = loginType;
        this.attrValue = attrValue;
    }
}
