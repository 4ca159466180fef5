/*
 * Drain task for MessageCommunication's receive queue. It polls until the queue is empty and
 * dispatches each message. A message whose dispatch throws is logged and skipped, so the messages
 * after it are still delivered.
 */
package com.galdarix.uhome.usdk.base.communication;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.usdk.base.json.InComing;

import java.util.concurrent.Callable;

public class ReceiveTrigger<T> implements Callable<T> {

    private MessageCommunication communication;

    public ReceiveTrigger(MessageCommunication communication) {
        this.communication = communication;
    }

    @Override
    public T call() throws Exception {
        // Each poll is a separate locked call, so messages enqueued while the loop runs are picked
        // up in the same run.
        while (true){
            InComing inComing = communication.pollInComing();
            if(inComing == null){
                break;
            }
            try{
                communication.dispatchInComing(inComing);
            }catch (Exception e){
                uSDKLogger.e("ReceiveMsgTrigger exception,Exception [%s]", StringUtil.exception2String(e));
            }
        }
        return null;
    }
}
