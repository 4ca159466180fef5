/*
 * Static helpers that forward one conversation setting each to the RongIM singleton, identified by
 * conversation type and targetId. They pass a null callback, so the caller is never told whether
 * the change succeeded.
 */
package com.galdarix.intelligent_community.im;

import android.content.Context;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 会话的置顶与免打扰设置
 */
public class OperationRong {

    /**
     * 免打扰：true 为免打扰，false 为接收通知
     */
    public static void setConverstionNotif(Context context, Conversation.ConversationType type, String targetId, boolean state) {
        RongIM.getInstance().setConversationNotificationStatus(type, targetId,
                state ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB : Conversation.ConversationNotificationStatus.NOTIFY,
                null);
    }

    /**
     * 会话置顶
     */
    public static void setConversationTop(Context context, Conversation.ConversationType type, String targetId, boolean state) {
        RongIM.getInstance().setConversationToTop(type, targetId, state, null);
    }
}
