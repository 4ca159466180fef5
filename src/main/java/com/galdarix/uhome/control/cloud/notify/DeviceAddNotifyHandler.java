/*
 * Reports a device-added notification to notifiers as a device status change carrying its device
 * id, online value and uplusId, then logs those values.
 */
package com.galdarix.uhome.control.cloud.notify;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.cloud.json.notify.DeviceAddNotify;
import com.galdarix.uhome.usdk.base.handler.BaseNotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class DeviceAddNotifyHandler extends BaseNotifyHandler {
    @Override
    protected void handleNotify(BasicNotify basicNotify) {
        DeviceAddNotify deviceAddNotify = (DeviceAddNotify) basicNotify;

        // No separate added callback exists, so this event reaches notifiers through
        // onDeviceStatusChanged rather than onDeviceBound.
        CloudNotifyDispatcher.getInstance().dispatchDeviceStatus(
                deviceAddNotify.getDevId(),
                deviceAddNotify.getOnline(),
                deviceAddNotify.getUplusId()
        );

        uSDKLogger.d("notify cloud device added (deviceId = %s, online = %d, uplusId = %s",
                deviceAddNotify.getDevId(), deviceAddNotify.getOnline(), deviceAddNotify.getUplusId());
    }
}
