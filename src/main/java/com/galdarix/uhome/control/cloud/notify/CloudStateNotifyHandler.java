/*
 * Forwards a connection-state notification's state string and error number to dispatchState, then
 * logs the whole notification.
 */
package com.galdarix.uhome.control.cloud.notify;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.cloud.json.notify.CloudStateNotify;
import com.galdarix.uhome.usdk.base.handler.BaseNotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class CloudStateNotifyHandler extends BaseNotifyHandler {
    @Override
    protected void handleNotify(BasicNotify basicNotify) {
        CloudStateNotify cloudStateNotify = (CloudStateNotify) basicNotify;

        // The state stays a string here, and ConnectState.parse can turn it into a ConnectState,
        // mapping unknown text to UNCONNECTED.
        CloudNotifyDispatcher.getInstance().dispatchState(cloudStateNotify.getState(), cloudStateNotify.getErrNo());

        uSDKLogger.d("notify cloud state msg %s", cloudStateNotify);
    }
}
