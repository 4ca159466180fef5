/*
 * Fixed entry point: handle is final and only forwards to handleNotify, which each handler
 * implements.
 */
package com.galdarix.uhome.usdk.base.handler;

import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * Takes one kind of notify from the native layer.
 */
public abstract class NotifyHandler {

    public final void handle(BasicNotify notify) {
        handleNotify(notify);
    }

    protected abstract void handleNotify(BasicNotify notify);
}
