/*
 * Fetches the door list through the service RetrofitFactory builds for the given base URL, with
 * one shared instance from getInstance.
 */
package com.galdarix.intelligent_community.models.opendoor.model;

import com.galdarix.intelligent_community.bean.MinJinListBean;
import com.galdarix.intelligent_community.net.RetrofitFactory;

import rx.Observable;

public class MinJinListModelImpl implements MinJInListModel {
    private static  MinJinListModelImpl instance;
    public MinJinListModelImpl() {}

    /**
     * The whole method is synchronized, so the null check and the creation run under one lock and
     * every call returns the same instance.
     */
    public synchronized static MinJinListModelImpl getInstance(){
        if (null == instance) {
            synchronized (MinJinListModelImpl.class) {
                    instance = new MinJinListModelImpl();
            }
        }
        return instance;

    }

    @Override
    public Observable<MinJinListBean> getMinJinList(String baseUrl, Long user_id) {
        return RetrofitFactory.getInstance().getCustomHaierAPi(baseUrl).getMinJinList(user_id);
    }
}
