/*
 * Passes a resource connection-state notification's handle, transId and status to
 * dispatchResourceState, then logs the transId and status.
 */
package com.galdarix.uhome.control.cloud.notify;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.cloud.json.notify.ResourceConnectStateNotify;
import com.galdarix.uhome.usdk.base.handler.BaseNotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class ResourceConnectStateNotifyHandler extends BaseNotifyHandler {
    @Override
    protected void handleNotify(BasicNotify basicNotify) {
        ResourceConnectStateNotify notify = (ResourceConnectStateNotify) basicNotify;

        // The transId fills the resId slot, so notifiers receive it as the rscId argument of
        // onResourceState.
        CloudNotifyDispatcher.getInstance().dispatchResourceState(
                notify.getHandle(),
                notify.getTransId(),
                notify.getStatus()
        );

        uSDKLogger.d("notify resource %s connect state %s", notify.getTransId(), notify.getStatus());
    }
}
