/*
 * A static facade with no state of its own: settings go to the UserCenterConfig instance and
 * tokens to AccessTokenManager. Calls run in this order: initUserCenter, then authorize to open
 * sign-in, then handlerIntent in the activity the redirect starts, then getAccessToken with the
 * code from SendAuth.Resp. identifierAvailable and smsCode first make sure a client token is
 * valid; the other calls pass straight through.
 */
package com.galdarix.user.center.openapi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.galdarix.user.center.OAuth.IHAPIEventHanlder;
import com.galdarix.user.center.UserCenterConfig;
import com.galdarix.user.center.model.AccessToken;
import com.galdarix.user.center.model.AccessTokenResultDO;
import com.galdarix.user.center.model.BaseError;
import com.galdarix.user.center.model.modelbase.SendAuth;
import com.galdarix.user.center.openapi.handler.BaseCallHandler;
import com.galdarix.user.center.openapi.handler.ClientTokenCallHandler;
import com.galdarix.user.center.service.AccessTokenManager;
import com.galdarix.user.center.service.UserCenterService;

/**
 * Entry of the user-centre SDK: set up with initUserCenter (and the domains in
 * UserCenterConfig), sign in with authorize, read the redirect with handlerIntent, then tokens,
 * user info and the account calls, handed on to UserCenterService and AccessTokenManager.
 */
public class UserCenterApi {

    /**
     * Stores the client credentials, then gives the token manager the application context rather
     * than the caller's context.
     */
    public static void initUserCenter(Context context, String clientId, String clientSecret) {
        UserCenterConfig.getInstance().setClientId(clientId);
        UserCenterConfig.getInstance().setClientSecret(clientSecret);
        AccessTokenManager.getInstance().init(context.getApplicationContext());
    }

    /**
     * Also sets the uhome cloud client id, app id and sign sent with the login grants.
     */
    public static void initUserCenter(Context context, String clientId, String clientSecret,
                                      String cloudClientId, String cloudAppId, String cloudSign) {
        // Stores the cloud values, then does the same as the three-argument form.
        UserCenterConfig.getInstance().setCloud_client_id(cloudClientId);
        UserCenterConfig.getInstance().setCloud_app_id(cloudAppId);
        UserCenterConfig.getInstance().setCloud_client_secret(cloudSign);
        initUserCenter(context, clientId, clientSecret);
    }

    public static void authorize(Context context) {
        UserCenterService.authorize(context);
    }

    /**
     * Reads the redirect URI of the sign-in screen (the intent data): with a code, error code 0;
     * else -1 and "User authorization failed (<error>)".
     */
    public static void handlerIntent(Intent intent, IHAPIEventHanlder handler) {
        // Each branch calls handler.onResp once, and handler must not be null. For data R?code=abc
        // the result is Resp(0, null, abc). R?error=timeout gives Resp(-1, User authorization
        // failed (timeout), null). A null intent, or a missing error, puts (null) in the message.
        Uri uri = intent == null ? null : intent.getData();
        String code = uri == null ? null : uri.getQueryParameter("code");
        // An empty code= counts as failure, because isEmpty treats empty like null.
        if (!TextUtils.isEmpty(code)) {
            handler.onResp(new SendAuth.Resp(0, null, code));
        } else {
            String error = uri == null ? null : uri.getQueryParameter("error");
            handler.onResp(new SendAuth.Resp(-1, "User authorization failed (" + error + ")", null));
        }
    }

    public static boolean isLogin() {
        return AccessTokenManager.getInstance().isLoginTokenValid();
    }

    public static AccessTokenResultDO getLoginToken() {
        return AccessTokenManager.getInstance().getToken();
    }

    /**
     * code is the one from SendAuth.Resp.getCode.
     */
    public static void getAccessToken(String code, ClientTokenCallHandler handler) {
        AccessTokenManager.getInstance().getAccessToken(code, handler);
    }

    public static void refreshAccessToken(String refresh_token, ClientTokenCallHandler handler) {
        AccessTokenManager.getInstance().refrshAccessToken(refresh_token, handler);
    }

    public static void getUserInfo(BaseCallHandler handler) {
        UserCenterService.getUserInfo(handler);
    }

    public static void logout(Context context, BaseCallHandler handler) {
        UserCenterService.logout(context, handler);
    }

    public static void identifierAvailable(final String identifier, final BaseCallHandler handler) {
        // Needs a client token, so it runs through withClientToken; if getting the token fails,
        // the service call never runs.
        withClientToken(new Runnable() {
            @Override
            public void run() {
                UserCenterService.identifierAvailable(identifier, handler);
            }
        }, handler);
    }

    public static void smsCode(final String phone, final String captcha_token, final String captcha_answer,
                               final String scenario, final BaseCallHandler handler) {
        withClientToken(new Runnable() {
            @Override
            public void run() {
                UserCenterService.smsCode(phone, captcha_token, captcha_answer, scenario, handler);
            }
        }, handler);
    }

    /**
     * Passes straight through with no client-token check, unlike identifierAvailable and smsCode.
     */
    public static void bindMobile(String code, String phone, String social_type, String social_open_id,
                                  String social_access_token, String social_extra, BaseCallHandler handler) {
        UserCenterService.bindMobile(code, phone, social_type, social_open_id, social_access_token, social_extra, handler);
    }

    public static void queryPwdLimit(BaseCallHandler handler) {
        UserCenterService.queryPwdLimit(handler);
    }

    public static void uhomeCaptch(BaseCallHandler handler) {
        UserCenterService.uhomeCaptch(handler);
    }

    public static void uhomeSendSmsCode(String captcha_token, String captcha_answer, String phone_number, BaseCallHandler handler) {
        UserCenterService.uhomeSendSmsCode(captcha_token, captcha_answer, phone_number, handler);
    }

    public static void uhomeModifyPwd(String password, String require_password, String phone_number,
                                      String verification_code, BaseCallHandler handler) {
        UserCenterService.uhomeModifyPwd(password, require_password, phone_number, verification_code, handler);
    }

    /**
     * Runs a call that needs the client token, first getting one when none is valid.
     */
    private static void withClientToken(final Runnable call, final BaseCallHandler handler) {
        // With a valid token the call runs at once on the caller's thread; otherwise it runs later
        // inside onSuccess, on whichever thread the manager calls back on.
        if (AccessTokenManager.getInstance().isClientTokenValid()) {
            call.run();
            return;
        }
        AccessTokenManager.getInstance().clientAccessToken(new ClientTokenCallHandler() {
            @Override
            public void onSuccess(AccessToken token) {
                call.run();
            }

            @Override
            public void onFailed(BaseError error) {
                // Token failure reaches the caller's own handler as complete(false, null, error),
                // so the caller hears back either way.
                handler.complete(false, null, error);
            }
        });
    }
}
