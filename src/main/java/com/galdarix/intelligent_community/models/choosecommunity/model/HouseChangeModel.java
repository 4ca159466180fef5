/*
 * Declares a house list query for a user, returning an Observable of HouseInfoBean.
 */
package com.galdarix.intelligent_community.models.choosecommunity.model;

import com.galdarix.intelligent_community.bean.HouseInfoBean;

import rx.Observable;

public interface HouseChangeModel {
    public Observable<HouseInfoBean> getHouseList(String baseUrl, int userId);
}
