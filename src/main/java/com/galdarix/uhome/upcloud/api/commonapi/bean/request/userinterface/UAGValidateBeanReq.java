/*
 * Request holding an access token and a client identifier.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class UAGValidateBeanReq extends BaseRequest {

    private static final long serialVersionUID = -7574340525087478267L;

    public String accessToken;

    public String clientId;

    public UAGValidateBeanReq() {

    }

    /**
     * The access_token parameter is stored in the accessToken field.
     */
    public UAGValidateBeanReq(
        final String access_token,
        final String clientId) {
        this.accessToken = access_token;
        this.clientId = clientId;
    }
}
