// Stand-in for the RongCloud IM kit (io.rong, not served by a registry): connection through
// RongIMClient, the user/group/member caches the app fills, and the unread-count observers.
package io.rong.imkit;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    public final Map<String, UserInfo> userInfoCache = new LinkedHashMap<>();
    public final Map<String, Group> groupInfoCache = new LinkedHashMap<>();
    public final Map<String, GroupUserInfo> groupUserInfoCache = new LinkedHashMap<>();
    private final Map<IUnReadMessageObserver, Conversation.ConversationType[]> observers = new LinkedHashMap<>();

    private RongIM() {
        RongIMClient.setUnreadListener(new RongIMClient.UnreadListener() {
            @Override
            public void onUnreadChanged() {
                for (Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]> e : observers.entrySet()) {
                    e.getKey().onCountChanged(RongIMClient.getUnreadCount(e.getValue()));
                }
            }
        });
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
    }

    public void refreshGroupInfoCache(Group group) {
        groupInfoCache.put(group.getId(), group);
    }

    public void refreshGroupUserInfoCache(GroupUserInfo groupUserInfo) {
        groupUserInfoCache.put(groupUserInfo.getGroupId() + "/" + groupUserInfo.getUserId(), groupUserInfo);
    }

    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        observers.put(observer, types);
        observer.onCountChanged(RongIMClient.getUnreadCount(types));
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        observers.remove(observer);
    }
}
