/*
 * Request body for a login that carries local credentials, a third-party app id and access token,
 * a login type, an account type and a sequence id.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 用户第三方登录.
 */
public class ThirdUserLoginBeanReq extends BaseRequest {
    private static final long serialVersionUID = 586425874001206315L;
    public String loginId;
    public String password;
    public int loginType;
    public int accType;
    public String sequenceId;
    public String thirdpartyAppId;
    public String thirdpartyAccessToken;

    public ThirdUserLoginBeanReq() {
    }

    /**
     * Stores all seven values in parameter order. loginType and accType are adjacent ints, so
     * passing them in swapped order still compiles and silently mixes up the two codes.
     */
    public ThirdUserLoginBeanReq(final String loginId, final String password, final int loginType, final int accType, final String sequenceId, final String thirdpartyAppId, final String thirdpartyAccessToken) {
        this.loginId = loginId;
        this.password = password;
        this.loginType = loginType;
        this.accType = accType;
        this.sequenceId = sequenceId;
        this.thirdpartyAppId = thirdpartyAppId;
        this.thirdpartyAccessToken = thirdpartyAccessToken;
    }
}
