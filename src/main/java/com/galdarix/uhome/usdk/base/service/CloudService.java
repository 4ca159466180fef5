/*
 * Cloud use needs both a connected network and a token that is neither null nor empty; if either
 * is missing, the result is false.
 */
package com.galdarix.uhome.usdk.base.service;

import android.text.TextUtils;

/**
 * Whether the cloud can be used: a network and a user token.
 */
public class CloudService {

    private static final CloudService INSTANCE = new CloudService();

    public static CloudService getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable() {
        return NetworkService.getInstance().isAvailable() && !TextUtils.isEmpty(ServiceContext.getInstance().getToken());
    }
}
