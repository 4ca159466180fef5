/*
 * Keeps one lazily created shared instance and passes the community id to the API object that
 * RetrofitFactory builds for the given URL. It returns that Observable of room data without
 * changing it.
 */
package com.galdarix.intelligent_community.models.bindhouse.model;

import com.galdarix.intelligent_community.bean.RoomDataBean;
import com.galdarix.intelligent_community.net.RetrofitFactory;

import rx.Observable;

public class RoomInfoModelImpl implements RoomInfoModel{
    private static RoomInfoModelImpl instance;
    public static synchronized RoomInfoModelImpl getInstance() {
        if (instance == null) {
            synchronized (RoomInfoModelImpl.class) {
                instance = new RoomInfoModelImpl();
            }
        }
        return instance;
    }

    @Override
    public Observable<RoomDataBean> getRoomInfo(String url, String communityId) {
        return RetrofitFactory.getInstance().getCustomHaierAPi(url).getRoomInfoByCommunityId(communityId);
    }
}
