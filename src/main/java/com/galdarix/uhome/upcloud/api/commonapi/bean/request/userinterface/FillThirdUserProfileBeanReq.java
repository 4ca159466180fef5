/*
 * Request pairing a third-party identifier, a password, an int third-party account type and a User
 * object with a transient user identifier.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.userinterface.User;
import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class FillThirdUserProfileBeanReq extends BaseRequest {
    private static final long serialVersionUID = 5273623450797691378L;

    /**
     * Skipped by serializers that honour transient; the other four fields remain.
     */
    public transient String userId;

    public String thirdPartyId;

    public String password;

    /**
     * Primitive int, so it is 0 when the no-arg constructor is used and the field is never set.
     */
    public int thirdPartyAccType;

    public User user;

    public FillThirdUserProfileBeanReq() {

    }

    public FillThirdUserProfileBeanReq(
        final String userId,
        final String thirdPartyId,
        final String password,
        final int thirdPartyAccType,
        final User user) {
        this.userId = userId;
        this.thirdPartyId = thirdPartyId;
        this.password = password;
        this.thirdPartyAccType = thirdPartyAccType;
        this.user = user;
    }
}
