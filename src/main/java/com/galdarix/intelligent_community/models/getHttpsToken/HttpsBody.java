/*
 * Serializable request body that pairs the app key with the app secret, both set once by the
 * constructor.
 */
package com.galdarix.intelligent_community.models.getHttpsToken;

import java.io.Serializable;

public class HttpsBody implements Serializable{

    private String app_key;
    private String app_secret;

    public HttpsBody(String app_key, String app_secret) {
        this.app_key = app_key;
        this.app_secret = app_secret;
    }
}
