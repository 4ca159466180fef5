/*
 * Declares one call that fetches room data for a community id from a base URL.
 */
package com.galdarix.intelligent_community.models.bindhouse.model;

import com.galdarix.intelligent_community.bean.RoomDataBean;

import rx.Observable;

public interface RoomInfoModel {
    Observable<RoomDataBean> getRoomInfo(String url,String communityId);
}
