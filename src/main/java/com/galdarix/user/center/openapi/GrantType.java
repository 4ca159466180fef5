/*
 * Maps each grant to its wire value; CREDENTALS keeps its spelling.
 */
package com.galdarix.user.center.openapi;

/**
 * OAuth grant types; type is the grant_type value sent.
 */
public enum GrantType {
    PASSWORD("password"), REFRESH("refresh_token"), CREDENTALS("client_credentials"), CODE("authorization_code");

    public final String type;

    GrantType(String type) {
        this.type = type;
    }
}
