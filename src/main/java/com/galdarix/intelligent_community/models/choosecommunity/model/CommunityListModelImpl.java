/*
 * Fetches the community list over Retrofit. A lazily created shared instance builds the API for
 * the given base URL through RetrofitFactory and hands it the CommunityBody. The Observable is
 * returned to the caller as is.
 */
package com.galdarix.intelligent_community.models.choosecommunity.model;

import com.galdarix.intelligent_community.bean.CommunityListBean;
import com.galdarix.intelligent_community.models.choosecommunity.body.CommunityBody;
import com.galdarix.intelligent_community.net.RetrofitFactory;

import rx.Observable;

public class CommunityListModelImpl implements CommunityListModel {

    private static CommunityListModelImpl instance = null;

    /**
     * Synchronized at method level, so the instance is created once even when several threads call
     * this first.
     */
    public synchronized static CommunityListModelImpl getInstance() {
        if (instance == null) {
            synchronized (CommunityListModelImpl.class) {
                instance = new CommunityListModelImpl();
            }
        }
        return instance;
    }

    @Override
    public Observable<CommunityListBean> queryCommunity(String baseUrl, CommunityBody communityBody) {
        return RetrofitFactory.getInstance().getCustomHaierAPi(baseUrl).getCommunityList(communityBody);
    }
}
