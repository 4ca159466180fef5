/*
 * Holds a friend's identity and portrait plus two extra fields, a pin flag and an index tag.
 * Neither extra field comes from a constructor argument, so both must be set afterwards.
 */
package com.galdarix.intelligent_community.bean;

/**
 * A friend of the IM contacts, as the friend list answers it and the contacts table keeps it.
 */
public class Friend {
    private String userId;
    private String nickName;
    private String mobile;
    private String path;
    /**
     * Defaults to false until setIsTop is called. The getter is isTop() while the setter is
     * setIsTop, so accessor pairs do not share one property name.
     */
    private boolean isTop;
    /**
     * Null until set; nothing in this class derives it from nickName.
     */
    private String baseIndexTag;

    public Friend() {
    }

    /**
     * Takes mobile before path, the reverse of Contacts' constructor. Since all four arguments are
     * strings, a swapped order compiles without warning.
     */
    public Friend(String userId, String nickName, String mobile, String path) {
        this.userId = userId;
        this.nickName = nickName;
        this.mobile = mobile;
        this.path = path;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }
}
