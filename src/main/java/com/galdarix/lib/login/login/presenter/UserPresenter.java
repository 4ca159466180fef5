/*
 * Declares the login and registration actions a screen triggers. Every method returns nothing, so
 * outcomes can only come back through the view callback. The methods mirror LoginModel's calls but
 * take no Context, and several name or shape their parameters differently from the model.
 */
package com.galdarix.lib.login.login.presenter;

/**
 * 登录、注册相关请求，结果回调到LoginView
 */
public interface UserPresenter {

    void identifierPhone(String baseUrl, String phone);

    void verificationCode(String baseUrl);

    /**
     * Takes scenario where LoginModel.smsCode takes sms.
     */
    void smsCode(String baseUrl, String phone, String scenario, String captcha_token, String captcha_answer);

    /**
     * The seventh argument is named password here but otp in LoginModel.quickLogin.
     */
    void quickLogin(String baseUrl, String client_id, String client_secret, String grant_type, String connection,
                    String username, String password, String type_uhome, String uhome_client_id, String uhome_app_id,
                    String uhome_sign);

    void thirdLogin(String baseUrl, String client_id, String client_secret, String grant_type, String connection,
                    String username, String password, String social_type, String social_open_id,
                    String social_access_token, String social_extra, String type_uhome, String uhome_client_id,
                    String uhome_app_id, String uhome_sign);

    void login(String baseUrl, String client_id, String client_secret, String grant_type, String connection,
               String username, String password, String type_uhome, String uhome_client_id, String uhome_app_id,
               String uhome_sign, String captcha_token, String captcha_answer);

    void refreshLogin(String baseUrl, String client_id, String client_secret, String grant_type, String refresh_token,
                      String type_uhome, String uhome_client_id, String uhome_app_id, String uhome_sign);

    void refreshThirdLogin(String baseUrl, String client_id, String client_secret, String grant_type,
                           String refresh_token, String social_type, String social_open_id, String social_access_token,
                           String social_extra, String type_uhome, String uhome_client_id, String uhome_app_id,
                           String uhome_sign);

    /**
     * Has no LoginModel counterpart among its declared calls; it takes the uhome_* signing fields
     * plus uhome_token.
     */
    void quit(String baseUrl, String uhome_client_id, String uhome_app_id, String uhome_sign, String uhome_token);

    void register(String baseUrl, String phone, String code, String password);

    /**
     * Takes phone, uhomeToken and uhomeUserId, while LoginModel.getUserInfo takes clientId,
     * authorization and xHaierToken.
     */
    void getUserInfo(String baseUrl, String phone, String uhomeToken, String uhomeUserId);
}
