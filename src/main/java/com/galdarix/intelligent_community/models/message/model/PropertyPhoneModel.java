/*
 * Declares one call that returns an Observable of a community's property phone, given a base URL.
 */
package com.galdarix.intelligent_community.models.message.model;

import com.galdarix.intelligent_community.bean.PropertyPhoneBean;

import rx.Observable;

public interface PropertyPhoneModel {
    Observable<PropertyPhoneBean> getPropertyPhone(String baseUrl,Long communityId);
}
