/*
 * Adds to BaseBean a boxed isFriend flag, which stays null until setFriend is called.
 */
package com.galdarix.intelligent_community.bean;

public class IsFriendReturnBean extends BaseBean{

    private Boolean isFriend;

    public Boolean getFriend() {
        return isFriend;
    }

    public void setFriend(Boolean friend) {
        isFriend = friend;
    }
}
