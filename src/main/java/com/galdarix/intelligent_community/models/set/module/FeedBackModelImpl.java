/*
 * Shared singleton that turns a feedback request into a Retrofit call. It asks RetrofitFactory for
 * the custom API bound to the given base URL and returns that call's Observable without
 * subscribing, so the caller decides when and on which threads the request runs.
 */
package com.galdarix.intelligent_community.models.set.module;

import com.galdarix.intelligent_community.models.set.bean.FeedBackBean;
import com.galdarix.intelligent_community.models.set.body.FeedBackBody;
import com.galdarix.intelligent_community.net.RetrofitFactory;

import rx.Observable;

public class FeedBackModelImpl implements FeedBackModel {
    private static FeedBackModelImpl instance;

    /**
     * Creates the instance on the first call. The method is synchronized, so concurrent first
     * calls still share one object.
     */
    public static synchronized FeedBackModelImpl getInstance() {
        if (instance == null) {
            synchronized (FeedBackModelImpl.class) {
                instance = new FeedBackModelImpl();
            }
        }
        return instance;
    }

    @Override
    public Observable<FeedBackBean> feedBack(String url, FeedBackBody body) {
        return RetrofitFactory.getInstance().getCustomHaierAPi(url).feedBack(body);
    }
}
