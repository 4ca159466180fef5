/*
 * Process-wide entry for packets coming up from native code: receive passes the JSON to
 * MessageCommunication, and getHandler exposes that same object's handler.
 */
package com.galdarix.uhome.usdk.base.service;

import android.os.Handler;

import com.galdarix.uhome.usdk.base.communication.MessageCommunication;

/**
 * The one receiver of the packets that the native wrappers get through BaseNative.callback. The
 * same-named classes in bridge, channel, handler, protocol and transport give this instance.
 */
public class UserPackageReceiver {

    private static final UserPackageReceiver INSTANCE = new UserPackageReceiver();

    /**
     * Protected so the alias classes in other packages can extend it; getInstance called through
     * any of them still returns this class's INSTANCE.
     */
    protected UserPackageReceiver() {
    }

    public static UserPackageReceiver getInstance() {
        return INSTANCE;
    }

    /**
     * The handler thread that sends requests; callers post native calls on it.
     */
    public Handler getHandler() {
        return MessageCommunication.getInstance().getHandler();
    }

    public void receive(String json) {
        MessageCommunication.getInstance().receivePacket(json);
    }
}
