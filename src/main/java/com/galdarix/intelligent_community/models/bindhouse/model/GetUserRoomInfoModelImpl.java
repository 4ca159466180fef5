/*
 * Keeps one lazily created shared instance and turns each call into a request on the API object
 * that RetrofitFactory builds for the given URL. The room lookup wraps its two ids in a RoomBody
 * sent as the request body. The phone lookup passes the community id directly. Both return the
 * Observable without changing it.
 */
package com.galdarix.intelligent_community.models.bindhouse.model;

import com.galdarix.intelligent_community.bean.PropertyPhoneBean;
import com.galdarix.intelligent_community.models.bindhouse.body.RoomBody;
import com.galdarix.intelligent_community.models.bindhouse.result.GetUerRoomResult;
import com.galdarix.intelligent_community.net.RetrofitFactory;

import rx.Observable;

public class GetUserRoomInfoModelImpl implements GetUserRoomInfoModel {
    private static GetUserRoomInfoModelImpl instance;

    public static synchronized GetUserRoomInfoModelImpl getInstance() {
        if (instance == null) {
            synchronized (GetUserRoomInfoModelImpl.class) {
                instance = new GetUserRoomInfoModelImpl();
            }
        }
        return instance;
    }

    @Override
    public Observable<GetUerRoomResult> getUserRoomInfo(String baseUrl, String roomId, String userId) {
        // RoomBody takes the room id first and the user id second, matching this method's
        // parameter order.
        RoomBody body = new RoomBody(roomId,userId);
        return RetrofitFactory.getInstance().getCustomHaierAPi(baseUrl).getUserRoom(body);
    }

    @Override
    public Observable<PropertyPhoneBean> getCommunityPhone(String url, Long communityId) {
        return RetrofitFactory.getInstance().getCustomHaierAPi(url).getPropertyPhone(communityId);
    }
}
