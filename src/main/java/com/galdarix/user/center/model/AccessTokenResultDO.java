/*
 * Read-only holder: every field has a getter and none a setter. uhome_access_token carries a uhome
 * token beside the OAuth one, and expires_in 7200 means two hours.
 */
package com.galdarix.user.center.model;

/**
 * Token answer of the OAuth token endpoint; expires_in is in seconds.
 */
public class AccessTokenResultDO {
    private String access_token;
    private String token_type;
    private long expires_in;
    private String refresh_token;
    private String uhome_access_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getUhome_access_token() {
        return uhome_access_token;
    }
}
