/*
 * Declares the calls for loading a user's family applications and setting the status of one.
 */
package com.galdarix.intelligent_community.models.family.applyFamily.presenter;

public interface ApplyFamilyPresenter {

    void getApplyFamily(String url, String userId, String telephone);

    void checkApplyFamily(String url,String userId,String applyId,String status,String shortId);

}
