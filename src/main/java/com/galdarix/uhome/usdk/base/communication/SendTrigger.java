/*
 * Drain task for MessageCommunication's send queue. It polls requests until none remain and
 * submits each one through its native sender. A failed submit is logged together with the request,
 * and the loop goes on, so one bad request does not hold up the ones queued behind it.
 */
package com.galdarix.uhome.usdk.base.communication;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.usdk.base.json.BasicReq;

import java.util.concurrent.Callable;

public class SendTrigger<T> implements Callable<T> {

    private MessageCommunication communication;

    public SendTrigger(MessageCommunication communication) {
        this.communication = communication;
    }

    @Override
    public T call() throws Exception {

        // Each poll rechecks the queue under the lock, so requests enqueued while the loop runs
        // are sent before it exits.
        while (true){
            BasicReq packet = communication.pollRequest();
            if(packet == null) {
                break;
            }
            try {
                communication.submitRequest(packet);
            } catch (Exception e) {

                uSDKLogger.e("SendMsgTrigger [%s] exception,Exception [%s]",packet, StringUtil.exception2String(e));
            }
        }
        return null;
    }
}
