/*
 * Declares the calls for loading a room's family members and deleting one member.
 */
package com.galdarix.intelligent_community.models.family.presenter;

public interface FamilyPresenter {

    void getFamily(String url,String userId,String roomId);

    void deleteFamily(String url,String userId,String roomId,String shortId,String telephone);

}
