// Stand-in for the RongCloud IM SDK (io.rong, not served by a registry). The IM cloud itself is not
// rebuilt: this class keeps its side in the process — the tokens it issued to the app server (the
// community server asks for one per user) and each conversation's unread count — and a connection
// is accepted only for a token it issued.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class RongIMClient {

    public enum ErrorCode {
        RC_CONN_USER_OR_PASSWD_ERROR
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
    private static UnreadListener unreadListener;
    private static String currentUserId;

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
                    callback.onTokenIncorrect();
                } else {
                    currentUserId = userId;
                    callback.onSuccess(userId);
                }
            }
        });
    }
}
