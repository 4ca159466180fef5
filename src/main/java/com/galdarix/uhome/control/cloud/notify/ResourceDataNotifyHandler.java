/*
 * Passes a resource data notification's handle, resource name and data to dispatchResourceData,
 * which calls onResourceData on each notifier.
 */
package com.galdarix.uhome.control.cloud.notify;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.cloud.json.notify.ResourceDataNotify;
import com.galdarix.uhome.usdk.base.handler.BaseNotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class ResourceDataNotifyHandler extends BaseNotifyHandler {
    @Override
    protected void handleNotify(BasicNotify basicNotify) {
        ResourceDataNotify notify = (ResourceDataNotify) basicNotify;

        CloudNotifyDispatcher.getInstance().dispatchResourceData(
                notify.getHandle(),
                notify.getResName(),
                notify.getData()
        );

        // Only the resource name is logged; the data payload goes to notifiers but not into the
        // log.
        uSDKLogger.d("notify resource %s", notify.getResName());
    }
}
