/*
 * Declares one call that fetches a page of device messages for a user, community, cloud and
 * sub-device, as an Observable.
 */
package com.galdarix.intelligent_community.models.message.model;

import com.galdarix.intelligent_community.bean.DeviceMessageBean;

import rx.Observable;

public interface DeviceMsgModel {
    Observable<DeviceMessageBean> getDeviceMsgList(String identify, String userId, String communityId, String length,
                                                   String offset, String cloudId, String subDeviceId);
}
