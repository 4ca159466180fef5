/*
 * Implements the service-order calls by passing each argument unchanged to the API object that
 * RetrofitFactory returns for the given api string, and hands back the resulting Observable
 * without subscribing to it.
 */
package com.galdarix.intelligent_community.models.serviceorder.model;

import com.galdarix.intelligent_community.models.serviceorder.result.ServiceResult;
import com.galdarix.intelligent_community.net.RetrofitFactory;

import community.haier.com.base.basenet.BaseResult;

import rx.Observable;

public class ServiceModelImpl implements ServiceModel {

    private static ServiceModelImpl instance;
    /**
     * The method itself is synchronized, so the null check and the one-time creation happen under
     * the class lock and every caller shares one instance.
     */
    public  static synchronized ServiceModelImpl getInstance() {
        if (instance == null) {
            synchronized (ServiceModelImpl.class) {
                instance = new ServiceModelImpl();
            }
        }
        return instance;
    }

    @Override
    public Observable<ServiceResult> getServiceList(String api, int start, int limit, String userid, String orderType) {

        return RetrofitFactory.getInstance().getCustomHaierAPi(api).getServiceList(start,limit,userid,orderType);
    }

    @Override
    public Observable<BaseResult> serviceSure(String api, String orderNum, String userid) {
        return RetrofitFactory.getInstance().getCustomHaierAPi(api).serviceSure(orderNum,userid);
    }
}
