/*
 * Declares the room and property-phone lookups a view uses; each takes an Activity that supplies
 * error strings.
 */
package com.galdarix.intelligent_community.models.bindhouse.presenter;

import android.app.Activity;

public interface GetUserRoomPresenter {
    void getUserRoom(Activity context, String baseUrl, String roomId, String userId);
    void getCommunityPhone(Activity context,String url,Long communityId);
}
