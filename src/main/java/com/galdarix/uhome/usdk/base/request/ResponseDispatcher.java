/*
 * Finds the waiting request for a response by its sequence number, stores the response on it, and
 * wakes the threads blocked on that request object.
 */
package com.galdarix.uhome.usdk.base.request;

import com.galdarix.uhome.usdk.base.json.BasicReq;
import com.galdarix.uhome.usdk.base.json.BasicResp;

public class ResponseDispatcher {
    private ResponseDispatcher (){}

    private static class InstanceHolder {
        public static ResponseDispatcher instance = new ResponseDispatcher();
    }

    public static ResponseDispatcher getInstance() {
        return InstanceHolder.instance;
    }

    public void dispatch(BasicResp resp) {
        // take removes the entry, so a duplicate or late response with the same sn finds null and
        // is dropped.
        BasicReq origin = SequenceGenerator.getInstance().take(resp.getSn());
        if (origin != null) {
            // The response is stored before notifyAll, so a woken thread can read it. notifyAll
            // needs the object's monitor, which is why it sits in a synchronized block.
            origin.setResponse(resp);

            // 唤醒在该请求上等待响应的线程
            synchronized (origin) {
                origin.notifyAll();
            }
        }
    }
}
