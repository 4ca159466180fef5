/*
 * Keeps one lazily created shared instance and passes commitRoomInfo unchanged to the API object
 * that RetrofitFactory builds for the given URL. It returns that Observable as is, so the request
 * starts only when a subscriber attaches, and all six arguments keep their order.
 */
package com.galdarix.intelligent_community.models.bindhouse.model;

import com.galdarix.intelligent_community.bean.CommitRoomInfoBean;
import com.galdarix.intelligent_community.net.RetrofitFactory;

import rx.Observable;

public class CommitRoomInfoModelImpl implements CommitRoomInfoModel{
    private static CommitRoomInfoModelImpl instance;
    public static synchronized CommitRoomInfoModelImpl getInstance() {
        if (instance == null) {
            synchronized (CommitRoomInfoModelImpl.class) {
                instance = new CommitRoomInfoModelImpl();
            }
        }
        return instance;
    }

    @Override
    public Observable<CommitRoomInfoBean> commitRoomInfo(String url, String hostName, String phone, String userId, String roomId, String qrCode) {
        return RetrofitFactory.getInstance().getCustomHaierAPi(url).commitRoomInfo(hostName,phone,userId,roomId,qrCode);
    }
}
