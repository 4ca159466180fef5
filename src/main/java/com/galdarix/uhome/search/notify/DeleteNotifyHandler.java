/*
 * Turns a device-delete push into a bus event: the notify is cast to DeviceDeleteNotify, and its
 * module, devId and reason are forwarded to SearchEventBus, then logged.
 */
package com.galdarix.uhome.search.notify;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.search.json.notify.DeviceDeleteNotify;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * 设备删除推送监听器
 */
public class DeleteNotifyHandler extends NotifyHandler {
    @Override
    protected void handleNotify(final BasicNotify notify) 
    {
        // The cast throws ClassCastException if this handler is given any other notify type.
        final DeviceDeleteNotify deletedNotify = (DeviceDeleteNotify) notify;
        SearchEventBus.getInstance().notifyDeviceDelete(deletedNotify.getModule(),
                deletedNotify.getDevId(), deletedNotify.getReason());
        uSDKLogger.d("SEARCH", "LO", "notify device delete msg %s", deletedNotify);
    }
}
