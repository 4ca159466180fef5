/*
 * Declares the call a view uses to request a community's room data.
 */
package com.galdarix.intelligent_community.models.bindhouse.presenter;

public interface RoomInfoPresenter {
    void getRoomInfoByCommunityId(String url,String communityId);
}
