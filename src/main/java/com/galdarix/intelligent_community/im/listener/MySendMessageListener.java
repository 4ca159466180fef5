/*
 * Global hook for outgoing messages. onSend runs as a message starts sending and returns it
 * unchanged. onSent runs afterwards: it first branches on the failure code when sending failed,
 * then branches on the message content type, and it returns false in every case.
 */
package com.galdarix.intelligent_community.im.listener;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class MySendMessageListener implements RongIM.OnSendMessageListener {

    /**
     * Returns the same message object it was given, so sending continues with the original
     * content.
     */
    @Override
    public Message onSend(Message message) {
        //消息开始发送
        // 全局监听
        return message;
    }

    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        // Error codes are checked only when the sent status is FAILED; each branch covers one case
        // (chat room, discussion, group, blacklist) and a code outside these four matches none.
        if (message.getSentStatus() == Message.SentStatus.FAILED) {
            if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_CHATROOM) {
                //不在聊天室
            } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_DISCUSSION) {
                //不在讨论组
            } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_GROUP) {
                //不在群组
            } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.REJECTED_BY_BLACKLIST) {
                //你在他的黑名单中
            }
        }
        // 全局监听
        MessageContent messageContent = message.getContent();
        // Content is tested against four library message types in order; content of any other
        // type, or null content, matches no branch.
        if (messageContent instanceof TextMessage) {//文本消息
            TextMessage textMessage = (TextMessage) messageContent;
        } else if (messageContent instanceof ImageMessage) {//图片消息
            ImageMessage imageMessage = (ImageMessage) messageContent;
        } else if (messageContent instanceof VoiceMessage) {//语音消息
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
        } else if (messageContent instanceof RichContentMessage) {//图文消息
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;
        }
        // The result does not depend on the send status or the content type.
        return false;
    }

}
