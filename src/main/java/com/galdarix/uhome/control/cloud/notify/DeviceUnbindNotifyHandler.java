/*
 * Passes a device-unbind notification's token and device id to dispatchUnbind, which calls
 * onDeviceUnbound on each notifier.
 */
package com.galdarix.uhome.control.cloud.notify;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.cloud.json.notify.DeviceUnbindNotify;
import com.galdarix.uhome.usdk.base.handler.BaseNotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class DeviceUnbindNotifyHandler extends BaseNotifyHandler {
    @Override
    protected void handleNotify(BasicNotify basicNotify) {
        DeviceUnbindNotify deviceUnbindNotify = (DeviceUnbindNotify) basicNotify;

        CloudNotifyDispatcher.getInstance().dispatchUnbind(
                deviceUnbindNotify.getToken(),
                deviceUnbindNotify.getDevId()
        );

        // Only the device id is logged; the token reaches notifiers but not the log.
        uSDKLogger.d("notify device unbind msg: devId=%s", deviceUnbindNotify.getDevId());
    }
}
