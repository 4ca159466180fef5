// Stand-in for the RongCloud IM kit (io.rong, not served by a registry): a message as a conversation list item shows it.
package io.rong.imkit.model;

import io.rong.imlib.model.Message;

public class UIMessage {
    private Message message;

    public static UIMessage obtain(Message message) {
        UIMessage uiMessage = new UIMessage();
        uiMessage.message = message;
        return uiMessage;
    }

    public Message.MessageDirection getMessageDirection() {
        return message.getMessageDirection();
    }
}
