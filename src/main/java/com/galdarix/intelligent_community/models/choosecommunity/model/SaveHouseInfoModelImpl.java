/*
 * Saves a user's chosen community and room through the Retrofit API built for the given base URL.
 * A lazily created shared instance forwards the three ids unchanged and returns the Observable of
 * HouseChangeBean.
 */
package com.galdarix.intelligent_community.models.choosecommunity.model;

import com.galdarix.intelligent_community.bean.HouseChangeBean;
import com.galdarix.intelligent_community.net.RetrofitFactory;

import rx.Observable;

public class SaveHouseInfoModelImpl implements SaveHouseInfoModel {
    private static SaveHouseInfoModelImpl instance = null;

    /**
     * Method-level synchronization lets only one thread create the instance.
     */
    public synchronized static SaveHouseInfoModelImpl getInstance() {
        if (instance == null) {
            synchronized (SaveHouseInfoModelImpl.class) {
                instance = new SaveHouseInfoModelImpl();
            }
        }
        return instance;
    }

    @Override
    public Observable<HouseChangeBean> saveHouseInfo(String baseUrl, Long userId, Long communityId, Long roomId) {
        return RetrofitFactory.getInstance().getCustomHaierAPi(baseUrl).saveHouseInfo(userId, communityId, roomId);
    }
}
