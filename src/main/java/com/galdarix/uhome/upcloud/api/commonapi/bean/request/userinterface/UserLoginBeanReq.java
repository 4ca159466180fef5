/*
 * Request with five string fields: sequence identifier, password, login identifier, account type
 * and login type.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class UserLoginBeanReq extends BaseRequest {
    private static final long serialVersionUID = 6087251377547143221L;

    public String sequenceId;

    public String password;

    public String loginId;

    public String accType;

    public String loginType;

    public UserLoginBeanReq() {

    }

    /**
     * Takes the same first five parameters, in the same order, as ThirdUserLoginBeanReq, which
     * adds an app identifier and an access token.
     */
    public UserLoginBeanReq(final String sequenceId, final String password, final String loginId,
        final String accType, final String loginType) {
        this.sequenceId = sequenceId;
        this.password = password;
        this.loginId = loginId;
        this.accType = accType;
        this.loginType = loginType;
    }

}
