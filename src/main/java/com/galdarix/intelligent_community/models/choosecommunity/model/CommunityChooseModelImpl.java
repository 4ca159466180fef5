/*
 * Fetches community search results over Retrofit. A single shared instance is created lazily and
 * passes the base URL to RetrofitFactory's API and the name filter to its queryCommunityList call.
 * It returns the resulting Observable to the caller.
 */
package com.galdarix.intelligent_community.models.choosecommunity.model;

import com.galdarix.intelligent_community.bean.CommunityChooseBean;
import com.galdarix.intelligent_community.net.RetrofitFactory;

import rx.Observable;

public class CommunityChooseModelImpl implements CommunityChooseModel {

    private static CommunityChooseModelImpl instance = null;

    /**
     * The whole method is synchronized, so concurrent first calls still create only one instance.
     */
    public synchronized static CommunityChooseModelImpl getInstance() {
        if (instance == null) {
            synchronized (CommunityChooseModelImpl.class) {
                instance = new CommunityChooseModelImpl();
            }
        }
        return instance;
    }

    @Override
    public Observable<CommunityChooseBean> queryCommunityList(String url, String likesName) {
        return RetrofitFactory.getInstance().getCustomHaierAPi(url).queryCommunityList(likesName);
    }
}
