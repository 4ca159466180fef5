/*
 * Retrofit description of the login service's HTTP endpoints, each returning an RxJava 1
 * Observable that emits the parsed response. Several methods post to the same oauth/token path and
 * differ only in the form fields they send, so grant_type and the extra fields decide what kind of
 * token request it is. The other calls carry the access token in an Authorization header and send
 * request bodies or query strings. Paths starting with a slash resolve against the host root, and
 * those without one resolve against the base URL's path.
 */
package com.galdarix.lib.login.net;

import com.galdarix.lib.login.login.body.RegisterBody;
import com.galdarix.lib.login.login.body.SmsBody;

import community.haier.com.base.result.UserInfoResult;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ServiceApi {

    /**
     * Password login with a captcha: all twelve values go out as form-encoded fields, and the
     * response is read as a flat map of strings.
     */
    @POST("/oauth/token")
    @FormUrlEncoded
    Observable<Map<String, String>> login(
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret,
            @Field("grant_type") String grantType,
            @Field("connection") String connection,
            @Field("username") String userName,
            @Field("password") String password,
            @Field("type_uhome") String type,
            @Field("uhome_client_id") String uhome_client_id,
            @Field("uhome_app_id") String uhome_app_id,
            @Field("uhome_sign") String uhome_sign,
            @Field("captcha_token") String token,
            @Field("captcha_answer") String code);

    /**
     * 退出登录
     */
    @POST("/uhome/signout")
    @FormUrlEncoded
    Observable<Object> quit(
            @Header("Authorization") String access_token,
            @Field("uhome_client_id") String uhome_client_id,
            @Field("uhome_app_id") String uhome_app_id,
            @Field("uhome_sign") String uhome_sign,
            @Field("uhome_token") String uhome_token);

    /**
     * Creates an account; unlike the oauth calls, the RegisterBody is serialized as the request
     * body rather than sent as form fields.
     */
    @POST("/v1/signup")
    Observable<Map<String, String>> register(
            @Header("Authorization") String access_token,
            @Body RegisterBody registerBody);

    /**
     * Requests a new captcha; the path has no leading slash, so it resolves under the base URL's
     * path.
     */
    @POST("v1/captcha")
    Observable<Map<String, String>> verificationCode(
            @Header("Authorization") String access_token);

    /**
     * Asks the server to send an SMS code, with the details carried in the SmsBody request body.
     */
    @POST("v2/sms-verification-code/send")
    Observable<Map<String, String>> smsCode(
            @Header("Authorization") String access_token,
            @Body SmsBody registerBody);

    /**
     * Plain GET with four query parameters; the response is parsed into UserInfoResult rather than
     * a map.
     */
    @GET("user/newLogin.json")
    Observable<UserInfoResult> getUserInfo(
            @Query("mobile") String mobile,
            @Query("uhome_token") String token,
            @Query("user_name") String user_name,
            @Query("user_id") String user_id);

    /**
     * Checks an identifier such as a phone number; the answer arrives as a map of string to
     * Boolean.
     */
    @GET("v1/users/identifier-available")
    Observable<Map<String, Boolean>> identifierPhone(
            @Header("Authorization") String access_token,
            @Query("identifier") String identifier);

    /**
     * Same token request as login, but without the two captcha fields.
     */
    @POST("/oauth/token")
    @FormUrlEncoded
    Observable<Map<String, String>> quickLogin(
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret,
            @Field("grant_type") String grantType,
            @Field("connection") String connection,
            @Field("username") String userName,
            @Field("password") String password,
            @Field("type_uhome") String type,
            @Field("uhome_client_id") String uhome_client_id,
            @Field("uhome_app_id") String uhome_app_id,
            @Field("uhome_sign") String uhome_sign);

    /**
     * 获取token
     */
    @POST("oauth/token")
    @FormUrlEncoded
    Observable<Map<String, String>> getToken(
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret,
            @Field("grant_type") String grantType);


    // 第三方使用
    @POST("/oauth/token")
    @FormUrlEncoded
    Observable<Map<String, String>> thirdLogin(
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret,
            @Field("grant_type") String grantType,
            @Field("connection") String connection,
            @Field("username") String userName,
            @Field("password") String password,
            @Field("social_type") String social_type,
            @Field("social_open_id") String social_open_id,
            @Field("social_access_token") String social_access_token,
            @Field("social_extra") String social_extra,
            @Field("type_uhome") String uhome_token,
            @Field("uhome_client_id") String uhome_client_id,
            @Field("uhome_app_id") String uhome_app_id,
            @Field("uhome_sign") String uhome_sign);

    /**
     * Exchanges a refresh_token for new tokens on the shared token path; the value passed as
     * uhome_token is sent in the type_uhome field.
     */
    @POST("/oauth/token")
    @FormUrlEncoded
    Observable<Map<String, String>> refreshLogin(
            @Field("client_id") String client_id,
            @Field("client_secret") String client_secret,
            @Field("grant_type") String grant_type,
            @Field("refresh_token") String refresh_token,
            @Field("type_uhome") String uhome_token,
            @Field("uhome_client_id") String uhome_client_id,
            @Field("uhome_app_id") String uhome_app_id,
            @Field("uhome_sign") String uhome_sign);

    // 第三方使用
    @POST("/oauth/token")
    @FormUrlEncoded
    Observable<Map<String, String>> refreshthirdToken(
            @Field("client_id") String client_id,
            @Field("client_secret") String client_secret,
            @Field("grant_type") String grant_type,
            @Field("refresh_token") String refresh_token,
            @Field("social_type") String social_type,
            @Field("social_open_id") String social_open_id,
            @Field("social_access_token") String social_access_token,
            @Field("social_extra") String social_extra,
            @Field("type_uhome") String uhome_token,
            @Field("uhome_client_id") String uhome_client_id,
            @Field("uhome_app_id") String uhome_app_id,
            @Field("uhome_sign") String uhome_sign);
}
