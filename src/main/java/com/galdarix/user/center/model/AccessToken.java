/*
 * Adds uhome_user_id to the token fields; it is read through a getter only, with no setter here.
 */
package com.galdarix.user.center.model;

/**
 * Token of a user-centre grant, with the uhome user id the server issues with a login token.
 */
public class AccessToken extends AccessTokenResultDO {
    private String uhome_user_id;

    public String getUhome_user_id() {
        return uhome_user_id;
    }
}
