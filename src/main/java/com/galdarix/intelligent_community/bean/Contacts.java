/*
 * Holds one contact row as four strings. It is filled either all at once through the four-argument
 * constructor, or field by field through the setters after the no-argument constructor.
 */
package com.galdarix.intelligent_community.bean;

/**
 * Entity of the greenDAO table "CONTACTS" (see dao/ContactsDao).
 */
public class Contacts {

    private String userId;
    private String nickName;
    private String path;
    private String mobile;

    /**
     * Arguments run userId, nickName, path, mobile. Friend's constructor takes mobile before path,
     * so copying between the two by position swaps the portrait and the number.
     */
    public Contacts(String userId, String nickName, String path, String mobile) {
        this.userId = userId;
        this.nickName = nickName;
        this.path = path;
        this.mobile = mobile;
    }

    public Contacts() {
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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
