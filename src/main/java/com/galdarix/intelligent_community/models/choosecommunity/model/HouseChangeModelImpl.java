/*
 * Fetches a user's house list over Retrofit. A shared instance, created on first call, gets the
 * API for the base URL from RetrofitFactory and passes it the user id. The resulting Observable is
 * returned for the caller to subscribe to.
 */
package com.galdarix.intelligent_community.models.choosecommunity.model;

import com.galdarix.intelligent_community.bean.HouseInfoBean;
import com.galdarix.intelligent_community.net.RetrofitFactory;

import rx.Observable;

public class HouseChangeModelImpl implements HouseChangeModel {
    private static HouseChangeModelImpl instance = null;

    public synchronized static HouseChangeModelImpl getInstance() {
        if (instance == null) {
            synchronized (HouseChangeModelImpl.class) {
                instance = new HouseChangeModelImpl();
            }
        }
        return instance;
    }

    @Override
    public Observable<HouseInfoBean> getHouseList(String baseUrl, int userId) {
        return RetrofitFactory.getInstance().getCustomHaierAPi(baseUrl).getHouseList(userId);
    }
}
