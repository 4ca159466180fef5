// Stand-in for the RongCloud IM SDK (io.rong, not served by a registry). The IM cloud itself is not
// rebuilt: this class keeps its side in the process — the tokens it issued to the app server (the
// community server asks for one per user), each conversation's unread count, messages, pin and
// notification state — and a connection is accepted only for a token it issued.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class RongIMClient {

    public enum ErrorCode {
        RC_CONN_USER_OR_PASSWD_ERROR("incorrect token");

        private final String message;

        ErrorCode(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, DISCONNECTED, CONNECTING, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT
        }

        void onChanged(ConnectionStatus connectionStatus);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface UnreadListener {
        void onUnreadChanged();
    }

    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> UNREAD = new ConcurrentHashMap<>();
    private static final Map<String, Conversation> CONVERSATIONS = new ConcurrentHashMap<>();
    private static final Map<String, List<Message>> MESSAGES = new ConcurrentHashMap<>();
    private static final Map<String, Conversation.ConversationNotificationStatus> NOTIFICATION = new ConcurrentHashMap<>();
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static UnreadListener unreadListener;
    private static ConnectionStatusListener connectionStatusListener;
    private static OnReceiveMessageListener receiveMessageListener;
    private static String currentUserId;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** The cloud side: a new token for the user, as the app server obtains it. */
    public static String issueToken(String userId) {
        String token = UUID.randomUUID().toString();
        TOKENS.put(token, userId);
        return token;
    }

    /** The cloud side: a message of that kind and target arrived for the connected user. */
    public static void deliver(Conversation.ConversationType type, String targetId) {
        String key = type + "/" + targetId;
        Integer count = UNREAD.get(key);
        UNREAD.put(key, count == null ? 1 : count + 1);
        if (unreadListener != null) {
            unreadListener.onUnreadChanged();
        }
    }

    /** The cloud side: a message for the connected user; it is kept in its conversation and handed to the receive listener. */
    public static void deliver(final Message message) {
        String key = message.getConversationType() + "/" + message.getTargetId();
        conversation(message.getConversationType(), message.getTargetId());
        synchronized (MESSAGES) {
            List<Message> list = MESSAGES.get(key);
            if (list == null) {
                list = new ArrayList<>();
                MESSAGES.put(key, list);
            }
            list.add(message);
        }
        if (!currentUserIdEquals(message.getSenderUserId())) {
            deliver(message.getConversationType(), message.getTargetId());
            if (receiveMessageListener != null) {
                receiveMessageListener.onReceived(message, 0);
            }
        }
    }

    private static boolean currentUserIdEquals(String userId) {
        return currentUserId != null && currentUserId.equals(userId);
    }

    private static Conversation conversation(Conversation.ConversationType type, String targetId) {
        String key = type + "/" + targetId;
        Conversation conversation = CONVERSATIONS.get(key);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setConversationType(type);
            conversation.setTargetId(targetId);
            CONVERSATIONS.put(key, conversation);
        }
        return conversation;
    }

    private static <T> void answer(final ResultCallback<T> callback, final T result) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    /** The conversation, or null when it has none (no message, pin or state yet). */
    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        answer(callback, CONVERSATIONS.get(type + "/" + targetId));
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, ResultCallback<Boolean> callback) {
        conversation(type, targetId).setTop(isTop);
        answer(callback, true);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation.ConversationNotificationStatus status = NOTIFICATION.get(type + "/" + targetId);
        answer(callback, status == null ? Conversation.ConversationNotificationStatus.NOTIFY : status);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        NOTIFICATION.put(type + "/" + targetId, status);
        answer(callback, status);
    }

    /** The newest messages first, at most count of them. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, ResultCallback<List<Message>> callback) {
        List<Message> latest = new ArrayList<>();
        synchronized (MESSAGES) {
            List<Message> list = MESSAGES.get(type + "/" + targetId);
            if (list != null) {
                latest.addAll(list.subList(Math.max(0, list.size() - count), list.size()));
            }
        }
        Collections.reverse(latest);
        answer(callback, latest);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        MESSAGES.remove(type + "/" + targetId);
        clearUnread(type + "/" + targetId);
        answer(callback, true);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        answer(callback, CONVERSATIONS.remove(type + "/" + targetId) != null);
        clearUnread(type + "/" + targetId);
    }

    private static void clearUnread(String key) {
        if (UNREAD.remove(key) != null && unreadListener != null) {
            unreadListener.onUnreadChanged();
        }
    }

    public static int getUnreadCount(Conversation.ConversationType... types) {
        int total = 0;
        for (Map.Entry<String, Integer> e : UNREAD.entrySet()) {
            for (Conversation.ConversationType type : types) {
                if (e.getKey().startsWith(type + "/")) {
                    total += e.getValue();
                }
            }
        }
        return total;
    }

    public static void setUnreadListener(UnreadListener listener) {
        unreadListener = listener;
    }

    public static String getCurrentUserId() {
        return currentUserId;
    }

    public static void connect(final String token, final ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String userId = token == null ? null : TOKENS.get(token);
                if (userId == null) {
                    if (connectionStatusListener != null) {
                        connectionStatusListener.onChanged(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                    }
                    callback.onTokenIncorrect();
                } else {
                    currentUserId = userId;
                    if (connectionStatusListener != null) {
                        connectionStatusListener.onChanged(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                    }
                    callback.onSuccess(userId);
                }
            }
        });
    }
}
