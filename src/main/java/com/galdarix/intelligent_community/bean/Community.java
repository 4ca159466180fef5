/*
 * An entity with a single string key, the community id. The empty constructor leaves it null until
 * setCommunityId runs.
 */
package com.galdarix.intelligent_community.bean;

/**
 * Entity of the greenDAO table "COMMUNITY" (see dao/CommunityDao).
 */
public class Community {

    private String communityId;

    public Community(String communityId) {
        this.communityId = communityId;
    }

    public Community() {
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }
}
