/*
 * Declares two network calls, each against a base URL the caller supplies: the room a user holds,
 * looked up by room and user id, and a community's property phone numbers, looked up by community
 * id.
 */
package com.galdarix.intelligent_community.models.bindhouse.model;

import com.galdarix.intelligent_community.bean.PropertyPhoneBean;
import com.galdarix.intelligent_community.models.bindhouse.result.GetUerRoomResult;

import rx.Observable;

public interface GetUserRoomInfoModel {
    Observable<GetUerRoomResult> getUserRoomInfo(String baseUrl, String roomId, String userId);
    Observable<PropertyPhoneBean> getCommunityPhone(String url,Long communityId);
}
