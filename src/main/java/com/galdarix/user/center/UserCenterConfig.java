/*
 * One lazily created instance serves the whole SDK. Both domain setters pass through onHost. Each
 * endpoint getter joins a path to the stored domain at call time, so the domains must be set
 * before any URL is built: an unset domain gives strings such as null/oauth/token.
 */
package com.galdarix.user.center;

/**
 * Settings of the user-centre SDK: the client and uhome cloud credentials (set by
 * UserCenterApi.initUserCenter), the account API domain (domain) and the sign-in domain
 * (oauthDomain), the redirect URL of the app and the scheme of the sign-in screen, and the URLs
 * of the account endpoints built on the two domains.
 * Setting host.community (for example http://127.0.0.1:8080) points both domains at that server.
 */
public class UserCenterConfig {

    private static UserCenterConfig config;

    private String clientId;
    private String clientSecret;
    private String cloud_app_id;
    private String cloud_client_id;
    private String cloud_client_secret;
    private String domain;
    private String oauthDomain;
    private String rediredct_url;
    private String masterScheme;
    // sign-in screen: title colour (hex RGB), seconds to wait for the page, progress (percent)
    // at which the page counts as loaded
    private String theme;
    private int timeout = 30;
    private int limitProgress = 100;

    /**
     * Synchronized lazy creation: concurrent first calls still get one instance.
     */
    public static synchronized UserCenterConfig getInstance() {
        if (config == null) {
            config = new UserCenterConfig();
        }
        return config;
    }

    private static String onHost(String url) {
        String host = System.getProperty("host.community");
        return host == null || url == null ? url : host + url.replaceFirst("^[a-zA-Z]+://[^/]+", "");
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getCloud_app_id() {
        return cloud_app_id;
    }

    public void setCloud_app_id(String cloud_app_id) {
        this.cloud_app_id = cloud_app_id;
    }

    public String getCloud_client_id() {
        return cloud_client_id;
    }

    public void setCloud_client_id(String cloud_client_id) {
        this.cloud_client_id = cloud_client_id;
    }

    /** The uhome sign sent as uhome_sign. */
    public String getCloud_client_secret() {
        return cloud_client_secret;
    }

    public void setCloud_client_secret(String cloud_client_secret) {
        this.cloud_client_secret = cloud_client_secret;
    }

    /**
     * Base of every endpoint here except getGenericUrl and getToken_exchange.
     */
    public void setDomain(String domain) {
        this.domain = onHost(domain);
    }

    public String getOauthDomain() {
        return oauthDomain;
    }

    /**
     * Base of AuthActivity's /oauth/authorize page and of getGenericUrl and getToken_exchange.
     */
    public void setOauthDomain(String oauthDomain) {
        this.oauthDomain = onHost(oauthDomain);
    }

    public String getRediredct_url() {
        return rediredct_url;
    }

    public void setRediredct_url(String rediredct_url) {
        this.rediredct_url = rediredct_url;
    }

    public String getMasterScheme() {
        return masterScheme;
    }

    public void setMasterScheme(String masterScheme) {
        this.masterScheme = masterScheme;
    }

    public String getTheme() {
        return theme;
    }

    /**
     * Hex RGB without '#', because AuthActivity adds it.
     */
    public void setTheme(String theme) {
        this.theme = theme;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Seconds; AuthActivity multiplies by 1000, so 45 waits 45000 ms.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getLimitProgress() {
        return limitProgress;
    }

    /**
     * Compared with WebView progress, which runs 0 to 100; above 100 it is never reached, so
     * loading never removes the timeout.
     */
    public void setLimitProgress(int limitProgress) {
        this.limitProgress = limitProgress;
    }

    // token endpoint of the account API: client credentials and password grants
    public String oauthTokenPath() {
        return domain + "/oauth/token";
    }

    // token endpoint of the sign-in domain: authorization-code and refresh grants
    public String getGenericUrl() {
        return oauthDomain + "/oauth/token";
    }

    public String getToken_exchange() {
        return oauthDomain + "/oauth/token-exchange";
    }

    public String getLoginOutUrl() {
        return domain + "/uhome/signout";
    }

    public String userInfoPath() {
        return domain + "/v1/users/me";
    }

    public String getUUserInfo() {
        return domain + "/v2/users/me";
    }

    /**
     * Same path as getUUserInfo.
     */
    public String getUModifyUserInfo() {
        return domain + "/v2/users/me";
    }

    public String getUMailBind() {
        return domain + "/v2/users/me/mobile";
    }

    // "$" placeholders: width, then height
    public String getQrCode() {
        // Filled in order: width 300 and height 200 give width=300&height=200.
        return domain + "/v1/qrcode?width=$&height=$";
    }

    public String qrCodePoll() {
        return domain + "/v1/qrcode/poll";
    }

    public String getAccountAvailable() {
        return domain + "/v1/users/identifier-available";
    }

    public String getCaptcha() {
        return domain + "/v1/captcha";
    }

    public String getSmsCode() {
        return domain + "/v2/sms-verification-code/send";
    }

    public String getSignup() {
        return domain + "/v1/signup";
    }

    public String getChangePwd() {
        return domain + "/v1/users/me/password";
    }

    public String getGetback() {
        return domain + "/v1/password-recovery";
    }

    public String getUhome_captcha() {
        return domain + "/uhome/captcha";
    }

    public String getUhome_password_limit() {
        return domain + "/uhome/password-limit";
    }

    public String getUhome_sms_send() {
        return domain + "/uhome/sms-verification-code/send";
    }

    public String getUhome_reset_password() {
        return domain + "/uhome/reset-password";
    }

    public String getUser_address() {
        return domain + "/v1/users/me/address";
    }

    // ends with "/": UserCenterService appends an address id directly
    public String getUser_addresses() {
        // Example: address id 42 gives /v1/users/me/addresses/42 on the domain.
        return domain + "/v1/users/me/addresses/";
    }
}
