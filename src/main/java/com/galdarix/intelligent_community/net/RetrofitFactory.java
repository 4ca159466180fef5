/*
 * Singleton that hands out Api proxies: each request asks CustomRetrofit for the Retrofit bound to
 * the given base URL and creates an Api implementation from it.
 */
package com.galdarix.intelligent_community.net;

import community.haier.com.base.basenet.CustomRetrofit;

/**
 * Gives the community server's {@link Api} for a base URL (HttpConstant.ANZHUSERVER, HTTPSURI,
 * ANZHULONGCONNECTION), over the Retrofit that CustomRetrofit keeps for that host.
 */
public class RetrofitFactory {

    private static RetrofitFactory ourInstance;

    /**
     * Touches CustomRetrofit once so its instance exists before the first proxy is made.
     */
    private RetrofitFactory() {
        CustomRetrofit.getInstance();
    }

    /**
     * synchronized so two threads cannot both build the instance on first use.
     */
    public static synchronized RetrofitFactory getInstance() {
        if (ourInstance == null) {
            ourInstance = new RetrofitFactory();
        }
        return ourInstance;
    }

    /**
     * Creates a new proxy on every call; a caller may keep the result instead of calling again.
     */
    public Api getCustomHaierAPi(String baseUrl) {
        return CustomRetrofit.getInstance().getRetrofit(baseUrl).create(Api.class);
    }
}
