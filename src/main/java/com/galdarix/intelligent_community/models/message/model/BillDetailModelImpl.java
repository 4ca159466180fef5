/*
 * Fetches a bill's detail through the API client that RetrofitFactory builds for a given base URL,
 * served from one shared, lazily created instance.
 */
package com.galdarix.intelligent_community.models.message.model;

import com.galdarix.intelligent_community.bean.BillDetailBean;
import com.galdarix.intelligent_community.net.RetrofitFactory;

import rx.Observable;

public class BillDetailModelImpl implements BillDetailModel {
    private static BillDetailModelImpl instance;

    public static synchronized BillDetailModelImpl getInstance() {
        if (instance == null) {
            synchronized (BillDetailModelImpl.class) {
                instance = new BillDetailModelImpl();
            }
        }
        return instance;
    }

    @Override
    public Observable<BillDetailBean> getBillDetail(String baseUrl, String order_id) {
        // The first argument is the client's base URL, whatever name the interface gives it.
        return RetrofitFactory.getInstance().getCustomHaierAPi(baseUrl)
                .getBillDetail(order_id);
    }
}
