/*
 * Fetches a community's property phone through the RetrofitFactory client for the given base URL,
 * from one shared, lazily created instance.
 */
package com.galdarix.intelligent_community.models.message.model;

import com.galdarix.intelligent_community.bean.PropertyPhoneBean;
import com.galdarix.intelligent_community.net.RetrofitFactory;

import rx.Observable;

public class PropertyPhoneModelImpl implements PropertyPhoneModel {
    private static PropertyPhoneModelImpl instance;

    public static synchronized PropertyPhoneModelImpl getInstance() {
        if (instance == null) {
            synchronized (PropertyPhoneModelImpl.class) {
                instance = new PropertyPhoneModelImpl();
            }
        }
        return instance;
    }

    @Override
    public Observable<PropertyPhoneBean> getPropertyPhone(String baseUrl, Long communityId) {
        // The boxed Long community id is handed to the client as is, without a null check.
        return RetrofitFactory.getInstance().getCustomHaierAPi(baseUrl).getPropertyPhone(communityId);
    }
}
