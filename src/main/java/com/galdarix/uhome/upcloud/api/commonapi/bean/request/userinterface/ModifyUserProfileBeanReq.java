/*
 * Request wrapping a UserProfile together with a transient user identifier.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.userinterface.UserProfile;
import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class ModifyUserProfileBeanReq extends BaseRequest {
    private static final long serialVersionUID = 3335338763015329649L;

    public transient String userId;

    public UserProfile userProfile;

    /**
     * Only constructor; it stores the UserProfile reference without copying.
     */
    public ModifyUserProfileBeanReq(
        final String userId,
        final UserProfile userProfile) {
        this.userId = userId;
        this.userProfile = userProfile;
    }
}
