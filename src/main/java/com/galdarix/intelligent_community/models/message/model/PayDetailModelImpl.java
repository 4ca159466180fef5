/*
 * Fetches payment detail for a message id through the RetrofitFactory client built for the given
 * base URL, via one shared, lazily created instance.
 */
package com.galdarix.intelligent_community.models.message.model;

import com.galdarix.intelligent_community.bean.PayDetailBean;
import com.galdarix.intelligent_community.net.RetrofitFactory;

import rx.Observable;

public class PayDetailModelImpl implements PayDetailModel {
    private static PayDetailModelImpl instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static synchronized PayDetailModelImpl getInstance() {
        if (instance == null) {
            synchronized (PayDetailModelImpl.class) {
                instance = new PayDetailModelImpl();
            }
        }
        return instance;
    }

    @Override
    public Observable<PayDetailBean> getPayDetail(String baseUrl, int msg_id) {
        return RetrofitFactory.getInstance().getCustomHaierAPi(baseUrl).getPayDetail(msg_id);
    }
}
