/*
 * Builds the family requests by asking RetrofitFactory for an API bound to the given base url and
 * calling its family or deletefamily endpoint. It returns the resulting Observable without
 * subscribing to it.
 */
package com.galdarix.intelligent_community.models.family.model;

import com.galdarix.intelligent_community.models.family.body.DeleteFamilyBody;
import com.galdarix.intelligent_community.models.family.result.FamilyResult;
import com.galdarix.intelligent_community.net.RetrofitFactory;

import community.haier.com.base.basenet.BaseResult;

import rx.Observable;

public class FamilyModelImpl implements FamilyModel {

    private static FamilyModelImpl instance = null;
    /**
     * Creates the single shared instance lazily. The method-level synchronized already serializes
     * callers, so two threads cannot both create one.
     */
    public static synchronized FamilyModelImpl getInstance(){
        if (null==instance){
            synchronized (FamilyModelImpl.class){
                instance = new FamilyModelImpl();
            }
        }
        return instance;
    }

    @Override
    public Observable<FamilyResult> getFamily(String url, String userId, String roomId) {
        // Arguments reach the endpoint with roomId first and userId second, the reverse of this
        // method's parameter order.
        return RetrofitFactory.getInstance()
                .getCustomHaierAPi(url)
                .family(roomId, userId);
    }

    @Override
    public Observable<BaseResult> deleteFamily(String url, String userId, String roomId, String shortId, String authority) {
            DeleteFamilyBody body = new DeleteFamilyBody(userId,shortId,roomId);
            return RetrofitFactory.getInstance()
                    .getCustomHaierAPi(url)
                    .deletefamily(roomId,userId,shortId,authority);
    }
}
