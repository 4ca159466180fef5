/*
 * Request pairing a password string with a User object.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.userinterface.User;
import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class RegisterBeanReq extends BaseRequest {
    private static final long serialVersionUID = 5633650190621286914L;

    public String password;

    public User user;

    public RegisterBeanReq() {

    }

    /**
     * Keeps the User reference as passed, so later edits to that object reach this request.
     */
    public RegisterBeanReq(final String password, final User user) {
        this.password = password;
        this.user = user;
    }

}
