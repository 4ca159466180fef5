/*
 * Retrofit interface. getToken POSTs to user/getToken, sends every map entry as a query parameter,
 * and emits the parsed LoginTokenBean through an RxJava Observable.
 */
package com.galdarix.intelligent_community.im.service;

import com.galdarix.intelligent_community.im.bean.LoginTokenBean;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface RongImApiService {

    @POST("user/getToken")
    Observable<LoginTokenBean> getToken(@QueryMap() Map<String, String> paramsMap);
}
