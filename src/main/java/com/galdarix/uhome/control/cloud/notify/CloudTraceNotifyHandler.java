/*
 * Copies the five fields of a trace callback notification (trace id, bid, bname, sys, code) into
 * dispatchTrace, then logs the notification.
 */
package com.galdarix.uhome.control.cloud.notify;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.cloud.json.notify.CloudTraceCbNotify;
import com.galdarix.uhome.usdk.base.handler.BaseNotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

public class CloudTraceNotifyHandler extends BaseNotifyHandler {
    @Override
    protected void handleNotify(BasicNotify basicNotify) {
        CloudTraceCbNotify cloudTraceCbNotify = (CloudTraceCbNotify) basicNotify;

        // The argument order must match dispatchTrace(traceId, bid, bName, sys, code), which
        // passes the values unchanged to each notifier's onTrace.
        CloudNotifyDispatcher.getInstance().dispatchTrace(
                cloudTraceCbNotify.getTraceId(),
                cloudTraceCbNotify.getBid(),
                cloudTraceCbNotify.getBname(),
                cloudTraceCbNotify.getSys(),
                cloudTraceCbNotify.getCode()
        );

        uSDKLogger.d("notify cloud trace cb notify %s", cloudTraceCbNotify);
    }
}
