/*
 * Declares the two callbacks for a device-message request: success hands over the
 * DeviceMessageBean, and failure reports with no payload.
 */
package com.galdarix.intelligent_community.models.message.view;

import com.galdarix.intelligent_community.bean.DeviceMessageBean;

import community.haier.com.base.basenet.IBaseView;

public interface DeviceMsgView extends IBaseView {
    void getDeviceMsgSuccess(DeviceMessageBean bean);
    void getDeviceMsgFailed();
}
