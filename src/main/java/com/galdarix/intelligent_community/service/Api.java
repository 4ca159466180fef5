package com.galdarix.intelligent_community.service;

import com.galdarix.intelligent_community.bean.WebDetailBean;

import community.haier.com.base.basenet.CustomRetrofit;
import community.haier.com.base.basenet.HttpConstant;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Older Retrofit interface of the community server (HttpConstant.ANZHUSERVER), reached through
 * {@link #getDefault()}. Its calls are added with the screens that make them.
 */
public interface Api {

    static Api getDefault() {
        return CustomRetrofit.getInstance().getRetrofit(HttpConstant.ANZHUSERVER).create(Api.class);
    }

    @GET("Advertisement/getHomeAdsDetail.json")
    Observable<WebDetailBean> getHomeAdsDetail(@Query("id") String id);

    @GET("Advertisement/getShopAdsDetail.json")
    Observable<WebDetailBean> getShopAdsDetail(@Query("id") String id);
}
