/*
 * Declares the two RxJava calls of this feature: fetching pending applications for a room and
 * submitting an approve or reject decision, each aimed at the given base URL.
 */
package com.galdarix.intelligent_community.models.family.applyFamily.model;

import com.galdarix.intelligent_community.models.family.applyFamily.result.ApplyFamilyResult;

import community.haier.com.base.basenet.BaseResult;

import rx.Observable;

public interface ApplyFamilyModel {
    Observable<ApplyFamilyResult> applyFamilyList(String serviceBaseUrl, String userId, String roomId);
    Observable<BaseResult> checkFamily(String serviceBaseUrl, String userId, String memberId, String roomId, String type);
}
