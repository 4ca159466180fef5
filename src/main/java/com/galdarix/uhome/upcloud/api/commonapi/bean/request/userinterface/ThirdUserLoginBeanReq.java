/*
 * Request with seven string fields: sequence identifier, password, login identifier, account type,
 * login type, and a third-party app identifier and access token.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class ThirdUserLoginBeanReq extends BaseRequest {
    private static final long serialVersionUID = -7471418215003484963L;

    public String sequenceId;

    public String password;

    public String loginId;

    public String accType;

    public String loginType;

    public String thirdpartyAppId;

    public String thirdpartyAccessToken;

    public ThirdUserLoginBeanReq() {

    }

    /**
     * All seven parameters are strings stored in order, so the compiler cannot catch a swapped
     * pair. Account type is a string here, not an int.
     */
    public ThirdUserLoginBeanReq(final String sequenceId, final String password, final String loginId,
        final String accType, final String loginType, final String thirdpartyAppId,
        final String thirdpartyAccessToken) {
        this.sequenceId = sequenceId;
        this.password = password;
        this.loginId = loginId;
        this.accType = accType;
        this.loginType = loginType;
        this.thirdpartyAppId = thirdpartyAppId;
        this.thirdpartyAccessToken = thirdpartyAccessToken;
    }

}
