/*
 * Declares the request a screen makes to load a page of device messages.
 */
package com.galdarix.intelligent_community.models.message.presenter;

public interface DeviceMsgPresenter {
    void getDeviceMsgList(String identify, String userId, String communityId, String length,
                                    String offset, String cloudId, String subDeviceId);
}
