/*
 * Passes a device-bind notification's token, device id and typeId to dispatchBind, which calls
 * onDeviceBound on each notifier, then logs the id and typeId.
 */
package com.galdarix.uhome.control.cloud.notify;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.cloud.json.notify.DeviceBindNotify;
import com.galdarix.uhome.usdk.base.handler.BaseNotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class DeviceBindNotifyHandler extends BaseNotifyHandler {
    @Override
    protected void handleNotify(BasicNotify basicNotify) {
        DeviceBindNotify deviceBindNotify = (DeviceBindNotify) basicNotify;

        CloudNotifyDispatcher.getInstance().dispatchBind(
                deviceBindNotify.getToken(),
                deviceBindNotify.getDevId(),
                deviceBindNotify.getTypeId()
        );

        // The token is passed on to notifiers but left out of this log line.
        uSDKLogger.d("notify device bind msg: devId=%s typeId=%s", deviceBindNotify.getDevId(), deviceBindNotify.getTypeId());
    }
}
