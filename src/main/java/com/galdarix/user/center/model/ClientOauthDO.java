/*
 * One mutable bag serves every grant and sign-out request; each request sets only the fields it
 * needs. grant_type takes a GrantType.type value. The uhome_* trio comes from the cloud values
 * stored in UserCenterConfig.
 */
package com.galdarix.user.center.model;

/**
 * Parameters of the OAuth token and sign-out requests; unset (null) ones are not sent.
 */
public class ClientOauthDO {
    private String client_id;
    private String client_secret;
    private String grant_type;
    private String uhome_app_id;
    private String uhome_client_id;
    private String uhome_sign;
    private String connection;
    private String username;
    private String password;
    private String refresh_token;
    private String type_uhome;
    private String social_type;
    private String social_open_id;
    private String social_extra;
    private String social_access_token;
    private String code;
    private String redirect_uri;
    private String uhome_token;
    private String captcha_token;
    private String captcha_answer;

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setClient_secret(String client_secret) {
        this.client_secret = client_secret;
    }

    /**
     * For example GrantType.CODE.type, authorization_code.
     */
    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    public void setUhome_app_id(String uhome_app_id) {
        this.uhome_app_id = uhome_app_id;
    }

    public void setUhome_client_id(String uhome_client_id) {
        this.uhome_client_id = uhome_client_id;
    }

    /**
     * The value of UserCenterConfig.getCloud_client_secret.
     */
    public void setUhome_sign(String uhome_sign) {
        this.uhome_sign = uhome_sign;
    }

    public void setConnection(String connection) {
        this.connection = connection;
    }

    /**
     * username and password go with the password grant.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Goes with the refresh_token grant.
     */
    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setType_uhome(String type_uhome) {
        this.type_uhome = type_uhome;
    }

    public void setSocial_type(String social_type) {
        this.social_type = social_type;
    }

    public void setSocial_open_id(String social_open_id) {
        this.social_open_id = social_open_id;
    }

    public void setSocial_extra(String social_extra) {
        this.social_extra = social_extra;
    }

    public void setSocial_access_token(String social_access_token) {
        this.social_access_token = social_access_token;
    }

    /**
     * The code from SendAuth.Resp.getCode, sent with the redirect_uri used at sign-in.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setRedirect_uri(String redirect_uri) {
        this.redirect_uri = redirect_uri;
    }

    public void setUhome_token(String uhome_token) {
        this.uhome_token = uhome_token;
    }

    /**
     * The token from BaseError.getCaptcha_token after a captcha_required error, paired with the
     * user's captcha_answer.
     */
    public void setCaptcha_token(String captcha_token) {
        this.captcha_token = captcha_token;
    }

    public void setCaptcha_answer(String captcha_answer) {
        this.captcha_answer = captcha_answer;
    }
}
