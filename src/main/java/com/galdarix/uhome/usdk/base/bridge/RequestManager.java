/*
 * Alias name: getInstance() runs communication.RequestSender's static method, and the private
 * constructor keeps outside code from creating this subclass.
 */
package com.galdarix.uhome.usdk.base.bridge;

/**
 * The same sender as communication.RequestSender: getInstance() gives its one instance.
 */
public class RequestManager extends com.galdarix.uhome.usdk.base.communication.RequestSender {

    private RequestManager() {
    }
}
