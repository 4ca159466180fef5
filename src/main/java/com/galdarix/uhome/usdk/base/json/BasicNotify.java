/*
 * Base of pushed messages: sn has no setter here, and ProtocolProcessor calls getNotifyHandler to
 * pick the handler.
 */
package com.galdarix.uhome.usdk.base.json;

import com.galdarix.uhome.usdk.base.handler.NotifyHandler;

/**
 * A message the native layer pushes on its own. Each notify names the handler that takes it.
 */
public abstract class BasicNotify extends InComing {

    private int sn;

    public int getSn() {
        return sn;
    }

    /**
     * If this returns null, ProtocolProcessor drops the notify unhandled.
     */
    protected abstract NotifyHandler getNotifyHandler();
}
