/*
 * Declares the two service-order network calls, listing a page of orders and confirming one order,
 * each returning an Rx Observable of the server's reply.
 */
package com.galdarix.intelligent_community.models.serviceorder.model;

import com.galdarix.intelligent_community.models.serviceorder.result.ServiceResult;

import community.haier.com.base.basenet.BaseResult;

import rx.Observable;

public interface ServiceModel {
    Observable<ServiceResult> getServiceList(String api, int start, int limit, String userid, String orderType);

    Observable<BaseResult> serviceSure(String api, String orderNum, String userid);
}
