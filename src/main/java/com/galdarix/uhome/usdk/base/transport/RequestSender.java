/*
 * Static interface methods are not inherited, so getInstance() must be called as
 * RequestSender.getInstance(); it returns communication.RequestSender's instance.
 */
package com.galdarix.uhome.usdk.base.transport;

/**
 * Under this name the native sender role (sendRequest) and, through getInstance(), the one
 * communication.RequestSender.
 */
public interface RequestSender extends com.galdarix.uhome.usdk.base.communication.NativeSender {

    static com.galdarix.uhome.usdk.base.communication.RequestSender getInstance() {
        return com.galdarix.uhome.usdk.base.communication.RequestSender.getInstance();
    }
}
