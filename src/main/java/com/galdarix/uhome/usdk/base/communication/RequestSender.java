/*
 * Thin entry point over MessageCommunication.send that supplies a default timeout. All three send
 * variants end in the same call and differ only in how the seconds value is chosen.
 */
package com.galdarix.uhome.usdk.base.communication;

import com.galdarix.uhome.usdk.base.api.RequestCallback;
import com.galdarix.uhome.usdk.base.json.BasicReq;

public class RequestSender {
    private MessageCommunication communication;

    /**
     * Protected, so subclasses can be created; every instance still forwards to the one shared
     * MessageCommunication.
     */
    protected RequestSender() {
        this.communication = MessageCommunication.getInstance();
    }

    private static class InstanceHolder {
        private static RequestSender instance = new RequestSender();
    }

    public static RequestSender getInstance() {
        return InstanceHolder.instance;
    }

    public void send(BasicReq request, int seconds, RequestCallback callback) {
        communication.send(request, seconds, callback);
    }

    public void sendWithTimeout(BasicReq request, int seconds, RequestCallback callback) {
        send(request, seconds, callback);
    }

    public void send(BasicReq request, RequestCallback callback) {
        // Five seconds, which MessageCommunication.send converts to 5000 ms before passing it to
        // prepare.
        int seconds = 5;
        send(request, seconds, callback);
    }
}
