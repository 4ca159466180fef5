package com.galdarix.intelligent_community.service;

import community.haier.com.base.basenet.CustomRetrofit;
import community.haier.com.base.basenet.HttpConstant;

/**
 * Older Retrofit interface of the community server (HttpConstant.ANZHUSERVER), reached through
 * {@link #getDefault()}. Its calls are added with the screens that make them.
 */
public interface Api {

    static Api getDefault() {
        return CustomRetrofit.getInstance().getRetrofit(HttpConstant.ANZHUSERVER).create(Api.class);
    }
}
