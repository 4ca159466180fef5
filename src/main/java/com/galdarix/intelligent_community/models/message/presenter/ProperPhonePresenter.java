/*
 * Declares the request a screen makes to load a community's property phone.
 */
package com.galdarix.intelligent_community.models.message.presenter;

public interface ProperPhonePresenter {
    void getPropertyPhone(String identify, Long communityId);
}
