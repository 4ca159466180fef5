/*
 * Declares the call a view uses to submit room details for a user.
 */
package com.galdarix.intelligent_community.models.bindhouse.presenter;

public interface CommitRoomInfoPresenter {
    void commitRoomInfo(String url, String hostName, String phone, String userId, String roomId, String qrCode);
}
