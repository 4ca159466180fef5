/*
 * Describes a channel item as strings: name, id, channel id, image address, community id, a
 * user-selection value, inner name and type. It can be built with every field at once, or built
 * empty and filled through setters. Two channels compare equal when their ids match.
 */
package com.galdarix.intelligent_community.bean;

public class Channel {

    private String itemname;
    private String id;
    private String channelId;
    private String imgURL;
    private String communityId;
    private String userSelected;
    private String innerName;
    private String type;


    public Channel(String itemname, String id, String channelId, String imgURL, String communityId, String userSelected, String innerName, String type) {
        this.itemname = itemname;
        this.id = id;
        this.channelId = channelId;
        this.imgURL = imgURL;
        this.communityId = communityId;
        this.userSelected = userSelected;
        this.innerName = innerName;
        this.type = type;
    }

    /**
     * Leaves every field null until the setters fill them.
     */
    public Channel() {
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    /**
     * Reads the same userSelected field as getUserSelected, so both getter and setter pairs see
     * one value.
     */
    public String getUserSelect() {
        return userSelected;
    }

    public void setUserSelect(String userSelected) {
        this.userSelected = userSelected;
    }

    public String getInnerName() {
        return innerName;
    }

    public void setInnerName(String innerName) {
        this.innerName = innerName;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    @Override
    public boolean equals(Object obj) {
        boolean eq = false;
        if (obj instanceof Channel) {
            Channel l = (Channel) obj;
            // Two null ids count as equal, but a null id and a non-null id do not. Name, type and
            // the other fields do not affect equality.
            eq = (id == null ? l.id == null : id.equals(l.id));
        }
        return eq;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }


    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }


    public String getUserSelected() {
        return userSelected;
    }

    public void setUserSelected(String userSelected) {
        this.userSelected = userSelected;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
