/*
 * A lazily created singleton implements both calls by asking RetrofitFactory for an API client
 * bound to the given base URL and returning its Observable unchanged. No request runs until a
 * caller subscribes.
 */
package com.galdarix.intelligent_community.models.family.applyFamily.model;

import com.galdarix.intelligent_community.models.family.applyFamily.body.CheckFamilyBody;
import com.galdarix.intelligent_community.models.family.applyFamily.result.ApplyFamilyResult;
import com.galdarix.intelligent_community.net.RetrofitFactory;

import community.haier.com.base.basenet.BaseResult;

import rx.Observable;

public class ApplyFamilyModelImpl implements ApplyFamilyModel {

    private static ApplyFamilyModelImpl instance;

    /**
     * The method itself is synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized ApplyFamilyModelImpl getInstance() {
        if (instance == null) {
            synchronized (ApplyFamilyModelImpl.class) {
                instance = new ApplyFamilyModelImpl();
            }
        }
        return instance;
    }
    @Override
    public Observable<ApplyFamilyResult> applyFamilyList(String serviceBaseUrl, String userId, String roomId) {
        // The API method takes roomId before userId, the reverse of this method's parameters.
        return RetrofitFactory.getInstance().getCustomHaierAPi(serviceBaseUrl).applyFamilyList(roomId, userId);
    }

    @Override
    public Observable<BaseResult> checkFamily(String serviceBaseUrl, String userId, String memberId, String roomId, String type) {
        new CheckFamilyBody(userId, memberId, roomId, type);

        // The decision is sent as four separate values in the order roomId, userId, memberId,
        // type.
        return RetrofitFactory.getInstance().getCustomHaierAPi(serviceBaseUrl).checkFamily(roomId, userId, memberId, type);
    }
}
