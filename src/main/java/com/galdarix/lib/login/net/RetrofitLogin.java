/*
 * Lazily created singleton that hands out ServiceApi proxies. The constructor only touches the
 * CustomRetrofit singleton, and each getCustomHaierAPi call asks CustomRetrofit for the Retrofit
 * bound to the given host and creates a new proxy from it.
 */
package com.galdarix.lib.login.net;

import community.haier.com.base.basenet.CustomRetrofit;

public class RetrofitLogin {

    private static RetrofitLogin ourInstance;

    private RetrofitLogin() {
        CustomRetrofit.getInstance();
    }

    public static synchronized RetrofitLogin getInstance() {
        if (ourInstance == null) {
            synchronized (RetrofitLogin.class) {
                if (ourInstance == null) {
                    ourInstance = new RetrofitLogin();
                }
            }
        }
        return ourInstance;
    }


    public ServiceApi getCustomHaierAPi(String host) {
        return CustomRetrofit.getInstance().getRetrofit(host).create(ServiceApi.class);
    }

}
