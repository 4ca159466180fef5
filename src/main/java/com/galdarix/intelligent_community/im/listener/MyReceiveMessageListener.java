/*
 * Listener for incoming messages whose callback returns false for every message, whatever its
 * content or the int argument.
 */
package com.galdarix.intelligent_community.im.listener;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

    @Override
    public boolean onReceived(Message message, int i) {
        return false;
    }
}
