/*
 * Declares a call that saves the chosen community and room for a user.
 */
package com.galdarix.intelligent_community.models.choosecommunity.model;

import com.galdarix.intelligent_community.bean.HouseChangeBean;

import rx.Observable;

public interface SaveHouseInfoModel {
    public Observable<HouseChangeBean> saveHouseInfo(String url, Long userId, Long communityId, Long roomId);
}
