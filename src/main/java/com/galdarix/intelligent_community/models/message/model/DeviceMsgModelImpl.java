/*
 * Fetches device messages through the RetrofitFactory client for the given base URL, using the
 * same MessageBody as community messages and differing only in the endpoint called.
 */
package com.galdarix.intelligent_community.models.message.model;

import com.galdarix.intelligent_community.bean.DeviceMessageBean;
import com.galdarix.intelligent_community.models.message.body.MessageBody;
import com.galdarix.intelligent_community.net.RetrofitFactory;

import rx.Observable;

public class DeviceMsgModelImpl implements DeviceMsgModel {
    private static DeviceMsgModelImpl instance;

    /**
     * Returns the single shared instance, creating it on the first call.
     */
    public static synchronized DeviceMsgModelImpl getInstance() {
        if (instance == null) {
            synchronized (DeviceMsgModelImpl.class) {
                instance = new DeviceMsgModelImpl();
            }
        }
        return instance;
    }

    @Override
    public Observable<DeviceMessageBean> getDeviceMsgList(String baseUrl, String userId, String communityId, String length, String offset, String cloudId, String subDeviceId) {
        // The constructor order differs from this method's parameters, with cloudId and
        // subDeviceId first and communityId last.
        MessageBody messageBody = new MessageBody(cloudId, subDeviceId, userId, length, offset,communityId);
        return RetrofitFactory.getInstance().getCustomHaierAPi(baseUrl)
                .getDeviceMsgList(messageBody);
    }
}
