/*
 * Turns a business-message notification into a dispatchBusinessMessage call carrying its info
 * text, then logs that text.
 */
package com.galdarix.uhome.control.cloud.notify;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.cloud.json.notify.CloudBusinessNotify;
import com.galdarix.uhome.usdk.base.handler.BaseNotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class CloudBusinessNotifyHandler extends BaseNotifyHandler {
    @Override
    protected void handleNotify(BasicNotify basicNotify) {
        // The cast assumes only CloudBusinessNotify objects reach this handler, and any other
        // BasicNotify subtype throws ClassCastException here.
        CloudBusinessNotify cloudBusinessNotify = (CloudBusinessNotify) basicNotify;

        CloudNotifyDispatcher.getInstance().dispatchBusinessMessage(cloudBusinessNotify.getInfo());

        uSDKLogger.d("notify cloud business msg %s", cloudBusinessNotify.getInfo());
    }
}
