/*
 * Declares the login module's server calls, each returning an RxJava Observable through which the
 * caller receives the result. Every method takes the server base URL as an argument instead of the
 * model holding one. Most calls yield a map of strings, while identifierPhone yields Boolean
 * values and getUserInfo a typed UserInfoResult. The token calls (quickLogin, login, refreshLogin,
 * thirdLogin and refreshThirdLogin) share client_id, client_secret, grant_type and the uhome_*
 * fields, and differ mainly in the credential they carry.
 */
package com.galdarix.lib.login.login.model;

import android.content.Context;

import community.haier.com.base.result.UserInfoResult;

import java.util.Map;

import rx.Observable;

/**
 * 登录模块的网络请求
 */
public interface LoginModel {

    /**
     * The only call whose map values are Boolean rather than String; like verificationCode,
     * smsCode, register and getUserInfo it takes a Context, which none of the token calls do.
     */
    Observable<Map<String, Boolean>> identifierPhone(Context context, String baseUrl, String phoneNumber);

    Observable<Map<String, String>> verificationCode(Context context, String baseUrl);

    /**
     * Carries a captcha_token and captcha_answer pair along with the phone number; login takes the
     * same pair.
     */
    Observable<Map<String, String>> smsCode(Context context, String baseUrl, String phoneNumber,
                                            String sms, String captcha_token, String captcha_answer);

    /**
     * Carries a one-time code in otp where login carries password, and has no captcha fields.
     */
    Observable<Map<String, String>> quickLogin(String baseUrl, String client_id, String client_secret,
                                               String grant_type, String connection, String username, String otp,
                                               String type_uhome, String uhome_client_id, String uhome_app_id,
                                               String uhome_sign);

    Observable<Map<String, String>> login(String baseUrl, String client_id, String client_secret,
                                          String grant_type, String connection, String username, String password,
                                          String type_uhome, String uhome_client_id, String uhome_app_id,
                                          String uhome_sign, String captcha_token, String captcha_answer);

    /**
     * Takes refresh_token in place of connection, username and password; refreshThirdLogin adds
     * the four social_* fields to this same set.
     */
    Observable<Map<String, String>> refreshLogin(String baseUrl, String client_id, String client_secret,
                                                 String grant_type, String refresh_token, String type_uhome,
                                                 String uhome_client_id, String uhome_app_id, String uhome_sign);

    Observable<Map<String, String>> register(Context context, String baseUrl, String phoneNumber,
                                             String code, String password);

    Observable<UserInfoResult> getUserInfo(Context context, String baseUrl, String clientId, String authorization, String xHaierToken);

    /**
     * Sends a username and password together with social_type, social_open_id, social_access_token
     * and social_extra in a single call.
     */
    Observable<Map<String, String>> thirdLogin(String baseUrl, String client_id, String client_secret,
                                               String grant_type, String connection, String username,
                                               String password, String social_type, String social_open_id,
                                               String social_access_token, String social_extra,
                                               String type_uhome, String uhome_client_id, String uhome_app_id,
                                               String uhome_sign);

    Observable<Map<String, String>> refreshThirdLogin(String baseUrl, String client_id, String client_secret,
                                                      String grant_type, String refresh_token, String social_type,
                                                      String social_open_id, String social_access_token, String social_extra,
                                                      String type_uhome, String uhome_client_id, String uhome_app_id, String uhome_sign);
}
