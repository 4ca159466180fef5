/*
 * Response bean with the BaseBean fields plus friendList. The list has no setter and is only read
 * through the getter, so it stays null until something fills the field.
 */
package com.galdarix.intelligent_community.im.bean;

import com.galdarix.intelligent_community.bean.BaseBean;
import com.galdarix.intelligent_community.bean.Friend;

import java.util.List;

/**
 * Answer of the friend list: the user's friends in friendList.
 */
public class FriendListReturn extends BaseBean {
    private List<Friend> friendList;

    public List<Friend> getFriendList() {
        return friendList;
    }
}
