/*
 * Builds the network calls for login, registration, verification codes and token refresh. Each
 * call gets the API interface for the given base URL from RetrofitFactory and returns the
 * Observable that interface gives back. identifierPhone, verificationCode, smsCode and register
 * read token_type and access_token from shared preferences through ShequSPUtil and join them with
 * a space to form the authorization argument. The password, third-party and refresh calls pass
 * only their explicit parameters. Callers use a single lazily created instance from getInstance,
 * and the class holds no other state.
 */
package com.galdarix.intelligent_community.models.login.model;

import android.content.Context;

import com.galdarix.intelligent_community.bean.NewLoginReturnBean;
import com.galdarix.intelligent_community.constants.SharedPreferenceConstant;
import com.galdarix.intelligent_community.models.login.body.RegisterBody;
import com.galdarix.intelligent_community.models.login.body.SmsBody;
import com.galdarix.intelligent_community.net.RetrofitFactory;
import com.galdarix.intelligent_community.utils.ShequSPUtil;

import java.util.Map;

import rx.Observable;

public class LoginModelImpl implements LoginModel {
    /**
     * The one shared instance, created on the first getInstance call.
     */
    private static LoginModelImpl loginModelImpl;

    /**
     * The method is synchronized, so two threads calling it for the first time at once cannot each
     * create an instance. Later calls return the same object.
     */
    public static synchronized LoginModelImpl getInstance() {
        if (loginModelImpl == null) {
            synchronized (LoginModelImpl.class) {
                loginModelImpl = new LoginModelImpl();
            }
        }
        return loginModelImpl;
    }


    @Override
    public Observable<Map<String, Boolean>> identifierPhone(Context context, String base_url, String phoneNumber) {
        // Both values default to an empty string, so with nothing stored the result is a single
        // space. With token_type "Bearer" and access_token "abc" it is "Bearer abc".
        String authorization = ShequSPUtil.getString(context, SharedPreferenceConstant.token_type, "") + " " +
                ShequSPUtil.getString(context, SharedPreferenceConstant.access_token, "");
        // The API is looked up for the base_url passed with each call, so each request goes to the
        // base URL the caller supplies.
        return RetrofitFactory.getInstance().getCustomHaierAPi(base_url).identifierPhone(authorization, phoneNumber);
    }

    @Override
    public Observable<Map<String, String>> verificationCode(Context context, String base_url) {
        String authorization = ShequSPUtil.getString(context, SharedPreferenceConstant.token_type, "") + " " +
                ShequSPUtil.getString(context, SharedPreferenceConstant.access_token, "");
        return RetrofitFactory.getInstance().getCustomHaierAPi(base_url).verificationCode(authorization);
    }

    @Override
    public Observable<Map<String, String>> smsCode(Context context, String base_url, String phoneNumber, String scenario, String captcha_token, String captcha_answer) {
        // The argument order matches the SmsBody constructor: phone, scenario, captcha token,
        // captcha answer.
        SmsBody smsBody = new SmsBody(phoneNumber, scenario, captcha_token, captcha_answer);
        String authorization = ShequSPUtil.getString(context, SharedPreferenceConstant.token_type, "") + " " +
                ShequSPUtil.getString(context, SharedPreferenceConstant.access_token, "");
        return RetrofitFactory.getInstance().getCustomHaierAPi(base_url).smsCode(authorization, smsBody);
    }

    @Override
    public Observable<Map<String, String>> quickLogin(String base_url, String client_id, String client_secret, String grant_type, String connection, String username, String password, String type_uhome, String uhome_client_id, String uhome_app_id, String uhome_sign) {
        // No stored token is read here. Every value, including client_id and client_secret, comes
        // from the caller and is forwarded in the same order.
        return RetrofitFactory.getInstance().getCustomHaierAPi(base_url).quickLogin(client_id, client_secret, grant_type, connection, username, password, type_uhome, uhome_client_id, uhome_app_id, uhome_sign);
    }

    @Override
    public Observable<Map<String, String>> login(String base_url, String client_id, String client_secret, String grant_type, String connection, String username, String password, String type_uhome, String uhome_client_id, String uhome_app_id, String uhome_sign, String captcha_token, String captcha_answer) {
        // Same argument list as quickLogin, with captcha_token and captcha_answer appended last.
        return RetrofitFactory.getInstance().getCustomHaierAPi(base_url).login(client_id, client_secret, grant_type, connection, username, password, type_uhome, uhome_client_id, uhome_app_id, uhome_sign, captcha_token, captcha_answer);
    }

    @Override
    public Observable<Map<String, String>> refreshLogin(String base_url, String client_id, String client_secret, String grant_type, String refresh_token, String type_uhome, String uhome_client_id, String uhome_app_id, String uhome_sign) {
        // Sends refresh_token where login sends connection, username and password; the remaining
        // arguments keep their relative order.
        return RetrofitFactory.getInstance().getCustomHaierAPi(base_url).refreshLogin(client_id, client_secret, grant_type, refresh_token, type_uhome, uhome_client_id, uhome_app_id, uhome_sign);
    }

    @Override
    public Observable<Map<String, String>> register(Context context, String base_url, String phoneNumber, String authCode, String password) {
        // RegisterBody is built from the phone number, auth code and password. The stored token
        // goes separately, as the authorization argument.
        RegisterBody registerBody = new RegisterBody(phoneNumber, authCode, password);
        String authorization = ShequSPUtil.getString(context, SharedPreferenceConstant.token_type, "") + " " +
                ShequSPUtil.getString(context, SharedPreferenceConstant.access_token, "");
        return RetrofitFactory.getInstance().getCustomHaierAPi(base_url).register(authorization, registerBody);
    }

    @Override
    public Observable<NewLoginReturnBean> getUserInfo(Context context, String base_url, String phoneNumber, String uhomeToken, String uhomeUserId) {
        // The third argument to the API is always an empty string, placed between uhomeToken and
        // uhomeUserId.
        return RetrofitFactory.getInstance().getCustomHaierAPi(base_url).getUserInfo(phoneNumber, uhomeToken, "", uhomeUserId);
    }

    @Override
    public Observable<Map<String, String>> thirdLogin(String base_url, String client_id, String client_secret, String grant_type, String connection, String username, String password, String social_type, String social_open_id, String social_access_token, String social_extra, String type_uhome, String uhome_client_id, String uhome_app_id, String uhome_sign) {
        // Inserts the four social_ values after password and keeps the other arguments in the same
        // order as quickLogin.
        return RetrofitFactory.getInstance().getCustomHaierAPi(base_url).thirdLogin(client_id, client_secret, grant_type, connection, username, password, social_type, social_open_id, social_access_token, social_extra, type_uhome, uhome_client_id, uhome_app_id, uhome_sign);
    }

    @Override
    public Observable<Map<String, String>> refreshThirdLogin(String base_url, String client_id, String client_secret, String grant_type, String refresh_token, String social_type, String social_open_id, String social_access_token, String social_extra, String type_uhome, String uhome_client_id, String uhome_app_id, String uhome_sign) {
        // Combines refreshLogin's refresh_token form with thirdLogin's social_ values, and
        // forwards them to the API method refreshthirdToken.
        return RetrofitFactory.getInstance().getCustomHaierAPi(base_url).refreshthirdToken(client_id, client_secret, grant_type, refresh_token, social_type, social_open_id, social_access_token, social_extra, type_uhome, uhome_client_id, uhome_app_id, uhome_sign);
    }
}
