/*
 * A lazily created singleton with no state of its own. Its getters return the ConstantUtil values
 * directly, so every caller sees the same credentials.
 */
package com.galdarix.intelligent_community.utils;

import community.haier.com.base.utils.ConstantUtil;

/**
 * The app's credentials at the community gateway (GetHttpsToken): the app id and key of
 * ConstantUtil serve as the app_key and app_secret of app/token.json.
 */
public class EnvUtils {

    private static EnvUtils instance;

    private EnvUtils() {
    }

    /**
     * synchronized stops two threads from each creating an instance on the first call.
     */
    public static synchronized EnvUtils getInstance() {
        if (instance == null) {
            instance = new EnvUtils();
        }
        return instance;
    }

    public String getAppKey() {
        return ConstantUtil.APP_ID;
    }

    public String getAppSecret() {
        return ConstantUtil.APP_KEY;
    }
}
