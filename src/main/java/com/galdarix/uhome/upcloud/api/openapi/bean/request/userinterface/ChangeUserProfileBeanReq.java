/*
 * Request body wrapping a UserProfile object, with a user id beside it that neither constructor
 * sets.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.userinterface.UserProfile;
import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 修改用户个人信息.
 */
public class ChangeUserProfileBeanReq extends BaseRequest {
    private static final long serialVersionUID = -6218882629521558051L;
    /**
     * Transient, so default Java serialization skips it. Callers must assign it directly.
     */
    public transient String userId;
    public UserProfile userProfile;

    public ChangeUserProfileBeanReq() {
    }

    public ChangeUserProfileBeanReq(final UserProfile userProfile) {
        this.userProfile = userProfile;
    }
}
