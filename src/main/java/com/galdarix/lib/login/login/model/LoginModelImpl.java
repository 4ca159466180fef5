/*
 * Turns login, registration, SMS and token-refresh calls into calls on the API object that
 * RetrofitLogin returns for a given base URL, handing each result back as an RxJava Observable
 * without subscribing to it. Methods that take a Context first build an authorization value from
 * two stored preferences, token type and access token, joined by one space. The other methods pass
 * their arguments straight through. One shared instance comes from getInstance, and the class
 * keeps no other state, so the calls can be made in any order.
 */
package com.galdarix.lib.login.login.model;

import android.content.Context;

import com.galdarix.lib.login.login.body.RegisterBody;
import com.galdarix.lib.login.login.body.SmsBody;
import com.galdarix.lib.login.net.RetrofitLogin;

import community.haier.com.base.result.UserInfoResult;
import community.haier.com.base.utils.ConstantUtil;
import community.haier.com.base.utils.PreferencesUtils;

import java.util.Map;

import rx.Observable;

public class LoginModelImpl implements LoginModel {

    /**
     * Created lazily by the first getInstance call and never reset afterwards.
     */
    private static LoginModelImpl instance;

    /**
     * The whole method is synchronized on the class, so the null check and the construction run
     * under one lock and at most one instance is ever created.
     */
    public static synchronized LoginModelImpl getInstance() {
        if (instance == null) {
            synchronized (LoginModelImpl.class) {
                instance = new LoginModelImpl();
            }
        }
        return instance;
    }

    @Override
    public Observable<Map<String, Boolean>> identifierPhone(Context context, String baseUrl, String phoneNumber) {
        // Each lookup falls back to an empty string, so with nothing stored the value is a single
        // space; a type "Bearer" and token "abc" would give "Bearer abc".
        String TOKEN_DATA=PreferencesUtils.getString(context, ConstantUtil.TOKEN_TYPE,"")+" "+PreferencesUtils.getString(context,ConstantUtil.ACCESS_TOKEN,"");
        return RetrofitLogin.getInstance().getCustomHaierAPi(baseUrl).identifierPhone(TOKEN_DATA, phoneNumber);
    }


    @Override
    public Observable<Map<String, String>> verificationCode(Context context, String baseUrl) {
        String TOKEN_DATA=PreferencesUtils.getString(context, ConstantUtil.TOKEN_TYPE,"")+" "+PreferencesUtils.getString(context,ConstantUtil.ACCESS_TOKEN,"");
        return RetrofitLogin.getInstance().getCustomHaierAPi(baseUrl).verificationCode(TOKEN_DATA);
    }

    @Override
    public Observable<Map<String, String>> smsCode(Context context, String baseUrl, String phoneNumber, 
                                                   String sms, String captcha_token, String captcha_answer) {
        // The sms argument fills the scenario field, because it is passed second to the SmsBody
        // constructor.
        SmsBody smsBody = new SmsBody(phoneNumber,sms,captcha_token,captcha_answer);
        String TOKEN_DATA=PreferencesUtils.getString(context, ConstantUtil.TOKEN_TYPE,"")+" "+PreferencesUtils.getString(context,ConstantUtil.ACCESS_TOKEN,"");
        return RetrofitLogin.getInstance().getCustomHaierAPi(baseUrl).smsCode(TOKEN_DATA, smsBody);
    }

    @Override
    public Observable<Map<String, String>> quickLogin(String baseUrl, String client_id, String client_secret,
                                                      String grant_type, String connection, String username, String otp,
                                                      String type_uhome, String uhome_client_id, String uhome_app_id, 
                                                      String uhome_sign) {
        // No stored token is read here: the caller supplies every client and signing value, and
        // otp takes the place that login gives to password.
        return RetrofitLogin.getInstance().getCustomHaierAPi(baseUrl).quickLogin(client_id,client_secret,grant_type,connection,username,
                otp,type_uhome,uhome_client_id,uhome_app_id,uhome_sign);
    }

    @Override
    public Observable<Map<String, String>> login(String baseUrl, String client_id, String client_secret,
                                                 String grant_type, String connection, String username, String password,
                                                 String type_uhome, String uhome_client_id, String uhome_app_id, 
                                                 String uhome_sign,String captcha_token, String captcha_answer) {
        // Takes the same arguments as quickLogin, with password in place of otp and the captcha
        // token and answer added at the end, all forwarded in parameter order.
        return RetrofitLogin.getInstance().getCustomHaierAPi(baseUrl).login(client_id,client_secret,grant_type,connection,username,password,
                type_uhome,uhome_client_id,uhome_app_id,uhome_sign,captcha_token,captcha_answer);
    }

    @Override
    public Observable<Map<String, String>> refreshLogin(String baseUrl, String client_id, String client_secret,
                                                        String grant_type, String refresh_token, String type_uhome, 
                                                        String uhome_client_id, String uhome_app_id, String uhome_sign) {
        // A refresh_token is sent where the login calls send username and password or otp, and no
        // connection value is passed.
        return RetrofitLogin.getInstance().getCustomHaierAPi(baseUrl).refreshLogin(client_id,client_secret,grant_type,refresh_token,type_uhome,
                uhome_client_id,uhome_app_id,uhome_sign);
    }

    @Override
    public Observable<Map<String, String>> register(Context context, String baseUrl, String phoneNumber,
                                                    String code, String password) {
        // Registration sends phone number, code and password together in one body, next to the
        // stored authorization value.
        RegisterBody registerBody = new RegisterBody(phoneNumber,code,password);
        String TOKEN_DATA=PreferencesUtils.getString(context, ConstantUtil.TOKEN_TYPE,"")+" "+PreferencesUtils.getString(context,ConstantUtil.ACCESS_TOKEN,"");
        return RetrofitLogin.getInstance().getCustomHaierAPi(baseUrl).register(TOKEN_DATA, registerBody);
    }

    @Override
    public Observable<UserInfoResult> getUserInfo(Context context, String baseUrl, String clientId, String authorization, String xHaierToken) {
        // The context is not used and preferences are not read: the caller supplies authorization
        // directly, and the third argument is always an empty string.
        return RetrofitLogin.getInstance().getCustomHaierAPi(baseUrl).getUserInfo(clientId,authorization,"",xHaierToken);
    }
    
    //三方登录
    @Override
    public Observable<Map<String, String>> thirdLogin(String baseUrl, String client_id, String client_secret, 
                                                      String grant_type, String connection, String username,
                                                      String password,String social_type,String social_open_id,
                                                      String social_access_token,String social_extra,
                                                      String type_uhome,String uhome_client_id,String uhome_app_id,
                                                      String uhome_sign) {
        // The social account fields go between the password and the signing fields, in the same
        // order as this method's parameters.
        return RetrofitLogin.getInstance().getCustomHaierAPi(baseUrl).thirdLogin(client_id,client_secret,grant_type,
                connection,username,password,social_type,social_open_id,social_access_token,
                social_extra,type_uhome,uhome_client_id,uhome_app_id,uhome_sign);
    }

    @Override
    public Observable<Map<String, String>> refreshThirdLogin(String baseUrl, String client_id, String client_secret, 
                                                             String grant_type, String refresh_token, String social_type,
                                                             String social_open_id, String social_access_token, String social_extra,
                                                             String type_uhome, String uhome_client_id, String uhome_app_id, String uhome_sign) {
        // Calls refreshthirdToken on the API, passing the social fields after the refresh token,
        // with no connection, username or password.
        return RetrofitLogin.getInstance().getCustomHaierAPi(baseUrl).refreshthirdToken(client_id,client_secret,grant_type,refresh_token,
               social_type,social_open_id,social_access_token,social_extra,
               type_uhome,uhome_client_id,uhome_app_id,uhome_sign);
    }
}
