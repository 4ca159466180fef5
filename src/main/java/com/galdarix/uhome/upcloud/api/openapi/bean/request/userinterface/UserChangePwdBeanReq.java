/*
 * Request for a password change that carries the old and new password and keeps the user id beside
 * them; the full constructor takes its arguments in the order userId, oldPassword, newPassword.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 修改密码(已登录用户).
 */
public class UserChangePwdBeanReq extends BaseRequest {
    private static final long serialVersionUID = 3417562095826418721L;
    /**
     * userId goes into the URL path, not the body.
     */
    public transient String userId;
    /**
     * Unlike userId, oldPassword and newPassword are not transient, so they are this class's own
     * fields that Java serialization of the request carries.
     */
    public String oldPassword;
    public String newPassword;

    public UserChangePwdBeanReq() {
    }

    public UserChangePwdBeanReq(final String userId, final String oldPassword, final String newPassword) {
        this.userId = userId;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
