// Stand-in for the RongCloud IM kit (io.rong, not served by a registry): reads the user, group and
// group-member caches that the app fills through RongIM.refresh*Cache.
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
        return RongIM.getInstance().userInfoCache.get(userId);
    }

    public Group getGroupInfo(String groupId) {
        return RongIM.getInstance().groupInfoCache.get(groupId);
    }

    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        return RongIM.getInstance().groupUserInfoCache.get(groupId + "/" + userId);
    }
}
