// Stand-in for the RongCloud IM kit (io.rong, not served by a registry): reads the user, group and
// group-member caches that the app fills through RongIM.refresh*Cache; on a miss it asks the
// provider the app registered (on the caller's thread) and caches a non-null answer if told to.
package io.rong.imkit.userInfoCache;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfo(String userId) {
        RongIM im = RongIM.getInstance();
        UserInfo info = im.userInfoCache.get(userId);
        if (info == null && im.userInfoProvider != null) {
            info = im.userInfoProvider.getUserInfo(userId);
            if (info != null && im.cacheUserInfo) {
                im.refreshUserInfoCache(info);
            }
        }
        return info;
    }

    public Group getGroupInfo(String groupId) {
        RongIM im = RongIM.getInstance();
        Group group = im.groupInfoCache.get(groupId);
        if (group == null && im.groupInfoProvider != null) {
            group = im.groupInfoProvider.getGroupInfo(groupId);
            if (group != null && im.cacheGroupInfo) {
                im.refreshGroupInfoCache(group);
            }
        }
        return group;
    }

    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        RongIM im = RongIM.getInstance();
        GroupUserInfo member = im.groupUserInfoCache.get(groupId + "/" + userId);
        if (member == null && im.groupUserInfoProvider != null) {
            member = im.groupUserInfoProvider.getGroupUserInfo(groupId, userId);
            if (member != null && im.cacheGroupUserInfo) {
                im.refreshGroupUserInfoCache(member);
            }
        }
        return member;
    }
}
