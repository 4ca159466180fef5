/*
 * Passes a resource event notification's handle and event code to dispatchResourceEvent, which
 * calls onResourceEvent on each notifier.
 */
package com.galdarix.uhome.control.cloud.notify;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.cloud.json.notify.ResourceEventNotify;
import com.galdarix.uhome.usdk.base.handler.BaseNotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class ResourceEventNotifyHandler extends BaseNotifyHandler {
    @Override
    protected void handleNotify(BasicNotify basicNotify) {
        ResourceEventNotify notify = (ResourceEventNotify) basicNotify;

        CloudNotifyDispatcher.getInstance().dispatchResourceEvent(notify.getHandle(), notify.getEvent());

        // The log records the event code but not the handle.
        uSDKLogger.d("notify resource event state %d", notify.getEvent());
    }
}
