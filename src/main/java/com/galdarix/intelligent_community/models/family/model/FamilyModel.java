/*
 * Declares the data-layer calls for the family feature; each returns an RxJava Observable that a
 * presenter subscribes to and schedules.
 */
package com.galdarix.intelligent_community.models.family.model;

import com.galdarix.intelligent_community.models.family.result.FamilyResult;

import community.haier.com.base.basenet.BaseResult;

import rx.Observable;

public interface FamilyModel {

    Observable<FamilyResult> getFamily(String url,String userId,String roomId);

    Observable<BaseResult> deleteFamily(String url,String userId,String auth,String shortId,String telephone);
}
