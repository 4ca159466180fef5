/*
 * Gson fills friendInfo, which stays null when the answer omits it, so check isSuccess() before
 * reading it.
 */
package com.galdarix.intelligent_community.bean;

import java.util.List;

/**
 * Answer of accepting a friend request: the new friend (id, nickname, mobile, portrait path) in
 * friendInfo.
 */
public class AddFriendBean extends BaseBean {
    private List<Friend> friendInfo;

    public List<Friend> getFriendInfo() {
        return friendInfo;
    }
}
