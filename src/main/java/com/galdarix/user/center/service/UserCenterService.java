/*
 * Wraps the user-center HTTP endpoints as static calls that report through callbacks. Each method
 * builds a request object or map from its arguments plus credentials and URLs read from the
 * UserCenterConfig singleton, sends it through the Async builder, and passes the outcome to a
 * handler's complete(success, result, error). Authorization values come from AccessTokenManager.
 * Its client token is set by the parameterless clientAccessToken, and its login token by the
 * code-grant and refresh calls, so those must succeed before methods that send the matching
 * authorization. Server error text goes through errorTransform, which also records any captcha
 * token in the shared static field. The two authorize overloads instead launch AuthActivity with a
 * built authorization URL.
 */
package com.galdarix.user.center.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galdarix.user.center.OAuth.AuthActivity;
import com.galdarix.user.center.UserCenterConfig;
import com.galdarix.user.center.model.AccessToken;
import com.galdarix.user.center.model.AccessTokenResultDO;
import com.galdarix.user.center.model.BaseError;
import com.galdarix.user.center.model.BindPhoneDo;
import com.galdarix.user.center.model.ClientOauthDO;
import com.galdarix.user.center.model.HaierStandardUserInfo;
import com.galdarix.user.center.model.OpenAddressDto;
import com.galdarix.user.center.model.PasswordDo;
import com.galdarix.user.center.model.RegistDo;
import com.galdarix.user.center.model.SmsDo;
import com.galdarix.user.center.openapi.GrantType;
import com.galdarix.user.center.openapi.UserCenterApi;
import com.galdarix.user.center.openapi.handler.BaseCallHandler;
import com.galdarix.user.center.openapi.handler.ClientTokenCallHandler;
import com.galdarix.user.center.openapi.handler.UUserInfoCallHandler;
import com.galdarix.user.center.util.NetWork.Async;
import com.galdarix.user.center.util.NetWork.AsyncResponseHandler;
import com.galdarix.user.center.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

public class UserCenterService {
    /**
     * Holds the last captcha token seen in a captcha_required error. It is static, so every call
     * in the process shares it and each newer non-empty token overwrites it. It stays null until
     * such an error arrives.
     */
    private static String captcha_token = null;

    public static void authorize(Context mContext) {
        String client_id = UserCenterConfig
                .getInstance().getClientId();
        String client_secret = UserCenterConfig
                .getInstance().getClientSecret();
        String redirect_uri = UserCenterConfig.getInstance().getRediredct_url();
        String url = String.format(UserCenterConfig.getInstance().getMasterScheme()
                + "?client_id=%s&client_secret=%s&redirect_uri=%s", client_id, client_secret, redirect_uri);
        Intent intent = new Intent(mContext, AuthActivity.class);
        intent.setData(Uri.parse(url));
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity Context,
        // and the flag is not added here, so callers should pass an Activity.
        mContext.startActivity(intent);
    }

    /**
     * Builds the same URL and targets the same activity as the one-argument overload, and also
     * attaches dataIntent as the "intent" extra so AuthActivity receives it alongside the URL.
     */
    public static void authorize(Context mContext, Intent dataIntent) {
        String client_id = UserCenterConfig
                .getInstance().getClientId();
        String client_secret = UserCenterConfig
                .getInstance().getClientSecret();
        String redirect_uri = UserCenterConfig.getInstance().getRediredct_url();
        String url = String.format(UserCenterConfig.getInstance().getMasterScheme()
                + "?client_id=%s&client_secret=%s&redirect_uri=%s", client_id, client_secret, redirect_uri);
        Intent intent = new Intent(mContext, AuthActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra("intent", dataIntent);
        mContext.startActivity(intent);
    }

    /**
     * Client-credentials grant: posts client id, secret and the CREDENTALS grant type to the OAuth
     * token path. No authorization header is sent, because the credentials travel in the body.
     * Methods that send ClientAuthorization depend on this call having succeeded.
     */
    public static void clientAccessToken(final BaseCallHandler callHandler) {
        ClientOauthDO cdo = new ClientOauthDO();
        cdo.setClient_id(UserCenterConfig.getInstance().getClientId());
        cdo.setClient_secret(UserCenterConfig.getInstance().getClientSecret());
        cdo.setGrant_type(GrantType.CREDENTALS.type);
        Async.post().setUrl(UserCenterConfig.getInstance().oauthTokenPath())
                .setParameterDo(cdo)
                .returnClassIs(AccessToken.class)
                .execute(new AsyncResponseHandler<AccessToken>() {
                    @Override
                    public void execute(Boolean success, AccessToken responseResult, String responseError) {
                        // The token is stored before the handler runs, so code inside complete can
                        // already rely on ClientAuthorization. A failed call or an empty body
                        // leaves any earlier client token in place.
                        if (success && responseResult != null) {
                            AccessTokenManager.getInstance().setClientAccessToken(responseResult);
                        }
                        // The handler is called on every reply, success or not, with the parsed
                        // token or null and the transformed error.
                        callHandler.complete(success, responseResult, errorTransform(responseError));
                    }
                });

    }

    /**
     * Exchanges an authorization code for a login token. Besides the client id and secret, it
     * sends the cloud app id, client id and secret, the code, and the same configured redirect URL
     * that authorize puts into its URL, with grant type CODE. The request goes to the generic URL,
     * not the OAuth token path.
     */
    public static void clientAccessToken(String code, final BaseCallHandler callHandler) {
        ClientOauthDO cdo = new ClientOauthDO();
        cdo.setClient_id(UserCenterConfig.getInstance().getClientId());
        cdo.setClient_secret(UserCenterConfig.getInstance().getClientSecret());
        cdo.setUhome_app_id(UserCenterConfig.getInstance().getCloud_app_id());
        cdo.setUhome_client_id(UserCenterConfig.getInstance().getCloud_client_id());
        cdo.setUhome_sign(UserCenterConfig.getInstance().getCloud_client_secret());
        cdo.setGrant_type(GrantType.CODE.type);
        cdo.setCode(code);
        cdo.setRedirect_uri(UserCenterConfig.getInstance().getRediredct_url());
        Async.post().setUrl(UserCenterConfig.getInstance().getGenericUrl())
                .setParameterDo(cdo)
                .returnClassIs(AccessToken.class)
                .execute(new AsyncResponseHandler<AccessToken>() {
                    @Override
                    public void execute(Boolean success, AccessToken responseResult, String errorMsg) {
                        // Stored through setLoginAccessToken. The login-only methods below gate on
                        // isLoginTokenValid and send LoginAuthorization from this same manager.
                        if (success && responseResult != null) {
                            AccessTokenManager.getInstance().setLoginAccessToken(responseResult);
                        }
                        callHandler.complete(success, responseResult, errorTransform(errorMsg));
                    }
                });
    }

    /**
     * Refresh grant: sends the same cloud credentials to the same generic URL as the code
     * exchange, with grant type REFRESH and the given refresh token. A successful reply replaces
     * the stored login token; a failed one leaves it untouched.
     */
    public static void refreshAccessToken(String refresh_token, final BaseCallHandler callHandler) {
        ClientOauthDO cdo = new ClientOauthDO();
        cdo.setClient_id(UserCenterConfig.getInstance().getClientId());
        cdo.setClient_secret(UserCenterConfig.getInstance().getClientSecret());
        cdo.setUhome_app_id(UserCenterConfig.getInstance().getCloud_app_id());
        cdo.setUhome_client_id(UserCenterConfig.getInstance().getCloud_client_id());
        cdo.setUhome_sign(UserCenterConfig.getInstance().getCloud_client_secret());
        cdo.setGrant_type(GrantType.REFRESH.type);
        cdo.setRefresh_token(refresh_token);
        Async.post().setUrl(UserCenterConfig.getInstance().getGenericUrl())
                .setParameterDo(cdo)
                .returnClassIs(AccessToken.class)
                .execute(new AsyncResponseHandler<AccessToken>() {
                    @Override
                    public void execute(Boolean success, AccessToken responseResult, String errorMsg) {
                        if (success && responseResult != null) {
                            AccessTokenManager.getInstance().setLoginAccessToken(responseResult);
                        }
                        callHandler.complete(success, responseResult, errorTransform(errorMsg));
                    }
                });
    }

    /**
     * Refresh for a socially linked account: builds the plain refresh request, then adds a fixed
     * type marker plus the social type, open id, access token and extra values, each passed
     * through unchanged.
     */
    public static void refreshSocialAccessToken(String refresh_token, String social_type,
                                                String social_open_id,String social_access_token,String social_extra, final BaseCallHandler callHandler) {
        ClientOauthDO cdo = new ClientOauthDO();
        cdo.setClient_id(UserCenterConfig.getInstance().getClientId());
        cdo.setClient_secret(UserCenterConfig.getInstance().getClientSecret());
        cdo.setUhome_app_id(UserCenterConfig.getInstance().getCloud_app_id());
        cdo.setUhome_client_id(UserCenterConfig.getInstance().getCloud_client_id());
        cdo.setUhome_sign(UserCenterConfig.getInstance().getCloud_client_secret());
        cdo.setGrant_type(GrantType.REFRESH.type);
        cdo.setType_uhome("type_uhome_social_token");
        cdo.setRefresh_token(refresh_token);
        cdo.setSocial_type(social_type);
        cdo.setSocial_open_id(social_open_id);
        cdo.setSocial_extra(social_extra);
        cdo.setSocial_access_token(social_access_token);
        Async.post().setUrl(UserCenterConfig.getInstance().getGenericUrl())
                .setParameterDo(cdo)
                .returnClassIs(AccessToken.class)
                .execute(new AsyncResponseHandler<AccessToken>() {
                    @Override
                    public void execute(Boolean success, AccessToken responseResult, String errorMsg) {
                        if (success && responseResult != null) {
                            AccessTokenManager.getInstance().setLoginAccessToken(responseResult);
                        }
                        callHandler.complete(success, responseResult, errorTransform(errorMsg));
                    }
                });
    }

    /**
     * Server-side logout. It reads the stored login token through UserCenterApi. When one exists,
     * it posts the cloud credentials and that token's cloud access token to the logout URL with
     * LoginAuthorization, expecting a Boolean body.
     */
    public static void logout(Context mContext, final BaseCallHandler callHandler) {
        try {
            AccessTokenResultDO loginToken = UserCenterApi.getLoginToken();
            if (loginToken != null) {
                ClientOauthDO cdo = new ClientOauthDO();

                cdo.setUhome_app_id(UserCenterConfig.getInstance().getCloud_app_id());
                cdo.setUhome_client_id(UserCenterConfig.getInstance().getCloud_client_id());
                cdo.setUhome_sign(UserCenterConfig.getInstance().getCloud_client_secret());
                // The token sent in the body comes from the stored login token, not from any
                // argument, so logout only acts on the session already recorded locally.
                cdo.setUhome_token(loginToken.getUhome_access_token());

                Async.post()
                        .setUrl(UserCenterConfig.getInstance().getLoginOutUrl())
                        .setParameterDo(cdo)
                        .setAuthorization(AccessTokenManager.getInstance().LoginAuthorization())
                        .returnClassIs(Boolean.class)
                        .execute(new AsyncResponseHandler<Object>() {
                            @Override
                            public void execute(Boolean success, Object responseResult, String errorMsg) {
                                callHandler.complete(success, responseResult, errorTransform(errorMsg));
                            }
                        });
            } else {
                // With no login token, the user sees a short toast saying no user is logged in.
                // The handler is never called, so callers waiting on complete get no reply in this
                // case.
                Toast.makeText(mContext, "当前用户未登录!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception while building or sending the request is only printed, and the handler
            // is not called then either.
            e.printStackTrace();
        }
    }

    /**
     * Fetches user info from userInfoPath. The token check runs synchronously: with no valid login
     * token, complete is called at once on the caller's thread with an unauthorized BaseError, and
     * no request is sent.
     */
    public static void getUserInfo(final BaseCallHandler callHandler) {
        if (!AccessTokenManager.getInstance().isLoginTokenValid()) {
            callHandler.complete(false, null, new BaseError("unauthorized", "access_token error"));
        } else {
            Async.get().setUrl(UserCenterConfig.getInstance().userInfoPath())
                    .setAuthorization(AccessTokenManager.getInstance().LoginAuthorization())
                    .execute(new AsyncResponseHandler<Object>() {
                        @Override
                        public void execute(Boolean success, Object responseResult, String responseError) {
                            callHandler.complete(success, responseResult, errorTransform(responseError));
                        }
                    });
        }
    }

    /**
     * Uses the same gate and flow as getUserInfo, but with a UUserInfoCallHandler and the
     * getUUserInfo URL.
     */
    public static void getUUserInfo(final UUserInfoCallHandler callHandler) {
        if (!AccessTokenManager.getInstance().isLoginTokenValid()) {
            callHandler.complete(false, null, new BaseError("unauthorized", "access_token error"));
        } else {
            Async.get().setUrl(UserCenterConfig.getInstance().getUUserInfo())
                    .setAuthorization(AccessTokenManager.getInstance().LoginAuthorization())
                    .execute(new AsyncResponseHandler<Object>() {
                        @Override
                        public void execute(Boolean success, Object responseResult, String responseError) {
                            callHandler.complete(success, responseResult, errorTransform(responseError));
                        }
                    });
        }
    }

    /**
     * Posts the given user info object as a JSON body to the modify URL with LoginAuthorization.
     * It is gated on a valid login token like the reads above.
     */
    public static void modifyUUserInfo(HaierStandardUserInfo userInfo, final BaseCallHandler callHandler) {
        if (!AccessTokenManager.getInstance().isLoginTokenValid()) {
            callHandler.complete(false, null, new BaseError("unauthorized", "access_token error"));
        } else {
            Async.post().setUrl(UserCenterConfig.getInstance().getUModifyUserInfo())
                    .setContentType("application/json")
                    .setParameterDo(userInfo)
                    .setAuthorization(AccessTokenManager.getInstance().LoginAuthorization())
                    .execute(new AsyncResponseHandler<Object>() {
                        @Override
                        public void execute(Boolean success, Object responseResult, String responseError) {
                            callHandler.complete(success, responseResult, errorTransform(responseError));
                        }
                    });
        }
    }

    /**
     * Copies mobile, code and email into a BindPhoneDo and posts it as JSON with
     * LoginAuthorization. The same unauthorized short-circuit as the other login-gated methods
     * applies.
     */
    public static void bindPhoneByMail(String mobile, String code, String email, final BaseCallHandler callHandler) {
        if (!AccessTokenManager.getInstance().isLoginTokenValid()) {
            callHandler.complete(false, null, new BaseError("unauthorized", "access_token error"));
        } else {

            BindPhoneDo bindPhoneDo = new BindPhoneDo();
            bindPhoneDo.setCode(code);
            bindPhoneDo.setEmail(email);
            bindPhoneDo.setMobile(mobile);

            Async.post().setUrl(UserCenterConfig.getInstance().getUMailBind())
                    .setContentType("application/json")
                    .setParameterDo(bindPhoneDo)
                    .setAuthorization(AccessTokenManager.getInstance().LoginAuthorization())
                    .execute(new AsyncResponseHandler<Object>() {
                        @Override
                        public void execute(Boolean success, Object responseResult, String responseError) {
                            callHandler.complete(success, responseResult, errorTransform(responseError));
                        }
                    });
        }
    }


    /**
     * Fetches a QR code with client authorization. Each replaceFirst treats the escaped dollar as
     * a literal and swaps only the first one still present. So a template ending "size=$x$" with
     * width 200 and height 100 becomes "size=200x100". With fewer than two markers, the extra
     * numbers are simply not inserted.
     */
    public static void getQrcode(int width, int height, final BaseCallHandler callHandler) {
        // the QR code URL template holds "$" placeholders for width and height, in that order
        String url = UserCenterConfig.getInstance().getQrCode().replaceFirst("\\$",String.valueOf(width)).replaceFirst("\\$",String.valueOf(height));
        Async.get().setUrl(url)
                .setAuthorization(AccessTokenManager.getInstance().ClientAuthorization())
                .execute(new AsyncResponseHandler<Object>() {
                    @Override
                    public void execute(Boolean success, Object responseResult, String responseError) {
                        callHandler.complete(success, responseResult, errorTransform(responseError));
                    }
                });
    }

    /**
     * Asks once for the QR login state of the given token, posting it with the cloud credentials
     * as a JSON map under client authorization. Repeating the poll until the state changes is left
     * to the caller.
     */
    public static void qrLoginPoll(String token, final BaseCallHandler callHandler) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("uhome_app_id", UserCenterConfig.getInstance().getCloud_app_id());
        params.put("uhome_client_id", UserCenterConfig.getInstance().getCloud_client_id());
        params.put("uhome_sig", UserCenterConfig.getInstance().getCloud_client_secret());

        Async.post().setUrl(UserCenterConfig.getInstance().qrCodePoll())
                .setContentType("application/json")
                .setParameterDo(params)
                .setAuthorization(AccessTokenManager.getInstance().ClientAuthorization())
                .execute(new AsyncResponseHandler<Object>() {
                    @Override
                    public void execute(Boolean success, Object responseResult, String responseError) {
                        callHandler.complete(success, responseResult, errorTransform(responseError));
                    }
                });
    }

    /**
     * Asks whether an identifier is still available: a GET to the account-available URL with the
     * identifier as its only parameter, sent with client authorization.
     */
    public static void identifierAvailable(String identifier, final BaseCallHandler callHandler) {
        Map<String, String> identifier1 = new HashMap<>();
        identifier1.put("identifier", identifier);
        Async.get().setUrl(UserCenterConfig.getInstance().getAccountAvailable())
                .setParameterDo(identifier1)
                .setAuthorization(AccessTokenManager.getInstance().ClientAuthorization())
                .execute(new AsyncResponseHandler<Object>() {
                    @Override
                    public void execute(Boolean success, Object responseResult, String responseError) {
                        callHandler.complete(success, responseResult, errorTransform(responseError));
                    }
                });
    }

    /**
     * Requests a captcha with a POST that carries no parameters, sending client authorization. The
     * reply is handed to the handler as an unparsed Object.
     */
    public static void captch(final BaseCallHandler callHandler) {
        Async.post().setUrl(UserCenterConfig.getInstance().getCaptcha())
                .setAuthorization(AccessTokenManager.getInstance().ClientAuthorization())
                .execute(new AsyncResponseHandler<Object>() {

                    @Override
                    public void execute(Boolean success, Object responseResult, String responseError) {
                        callHandler.complete(success, responseResult, errorTransform(responseError));
                    }

                });
    }

    /**
     * Fetches a captcha from the second captcha URL with a plain GET. Unlike captch, it sends no
     * authorization header.
     */
    public static void uhomeCaptch(final BaseCallHandler callHandler) {
        Async.get().setUrl(UserCenterConfig.getInstance().getUhome_captcha())
                .execute(new AsyncResponseHandler<Object>() {

                    @Override
                    public void execute(Boolean success, Object responseResult, String responseError) {
                        callHandler.complete(success, responseResult, errorTransform(responseError));
                    }

                });
    }

    /**
     * Sends a GET with no authorization to the password-limit URL. The result reaches the handler
     * as an unparsed Object.
     */
    public static void queryPwdLimit(final BaseCallHandler callHandler) {
        Async.get().setUrl(UserCenterConfig.getInstance().getUhome_password_limit())
                .execute(new AsyncResponseHandler<Object>() {
                    @Override
                    public void execute(Boolean success, Object responseResult, String responseError) {
                        callHandler.complete(success, responseResult, errorTransform(responseError));
                    }
                });
    }

    /**
     * Requests an SMS code with the scenario fixed to "reset-password". The captcha token and
     * answer go in the JSON body with the phone number, and no authorization header is sent. The
     * captcha_token parameter shadows the static field of the same name, so the remembered token
     * plays no part here.
     */
    public static void uhomeSendSmsCode(String captcha_token, String captcha_answer, String phone_number, final BaseCallHandler callHandler) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("captcha_token", captcha_token);
        data.put("captcha_answer", captcha_answer);
        data.put("phone_number", phone_number);
        data.put("scenario", "reset-password");
        Async.post().setParameterDo(data)
                .setUrl(UserCenterConfig.getInstance().getUhome_sms_send())
                .setContentType("application/json")
                .execute(new AsyncResponseHandler<Object>() {
                    @Override
                    public void execute(Boolean success, Object responseResult, String responseError) {
                        callHandler.complete(success, responseResult, errorTransform(responseError));
                    }
                });
    }

    /**
     * Posts password, confirmation, phone number and verification code as a JSON map with no
     * authorization. The two passwords are sent as given; this method does not compare them.
     */
    public static void uhomeModifyPwd(String password, String require_password, String phone_number,
                                      String verification_code, final BaseCallHandler callHandler) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("password", password);
        data.put("require_password", require_password);
        data.put("phone_number", phone_number);
        data.put("verification_code", verification_code);
        Async.post().setParameterDo(data)
                .setUrl(UserCenterConfig.getInstance().getUhome_reset_password())
                .setContentType("application/json")
                .execute(new AsyncResponseHandler<Object>() {
                    @Override
                    public void execute(Boolean success, Object responseResult, String responseError) {
                        callHandler.complete(success, responseResult, errorTransform(responseError));
                    }
                });
    }

    /**
     * Requests an SMS code for a caller-chosen scenario, whereas uhomeSendSmsCode fixes it. It
     * uses an SmsDo body, a JSON content type and client authorization.
     */
    public static void smsCode(String phone, String captcha_token, String captcha_answer, String scenario, final BaseCallHandler callHandler) {
        SmsDo smsDo = new SmsDo();
        smsDo.setCaptcha_answer(captcha_answer);
        smsDo.setPhone_number(phone);
        smsDo.setCaptcha_token(captcha_token);
        smsDo.setScenario(scenario);
        Async.post().setUrl(UserCenterConfig.getInstance().getSmsCode())
                .setParameterDo(smsDo)
                .setAuthorization(AccessTokenManager.getInstance().ClientAuthorization())
                .setContentType("application/json")

                .execute(new AsyncResponseHandler<Object>() {
                    @Override
                    public void execute(Boolean success, Object responseResult, String responseError) {
                        callHandler.complete(success, responseResult, errorTransform(responseError));
                    }
                });
    }

    /**
     * Registers an account from phone, SMS verification code and password, posted as JSON with
     * client authorization. The response is handed over as is, and no token is stored.
     */
    public static void signup(String phone, String verification_code, String password, final BaseCallHandler callHandler) {

        RegistDo registDo = new RegistDo();
        registDo.setVerification_code(verification_code);
        registDo.setPassword(password);
        registDo.setPhone_number(phone);
        Async.post().setUrl(UserCenterConfig.getInstance().getSignup())
                .setParameterDo(registDo)
                .setAuthorization(AccessTokenManager.getInstance().ClientAuthorization())
                .setContentType("application/json")
                .execute(new AsyncResponseHandler<Object>() {
                    @Override
                    public void execute(Boolean success, Object responseResult, String responseError) {
                        callHandler.complete(success, responseResult, errorTransform(responseError));
                    }
                });
    }

    /**
     * Password grant over the "sms" connection, with the phone as username, posted to the OAuth
     * token path without an authorization header. Unlike the code and refresh grants, nothing here
     * saves the returned token to AccessTokenManager; the handler receives the raw result.
     */
    public static void fastLogin(String phone, String password, final BaseCallHandler callHandler) {
        ClientOauthDO cdo = new ClientOauthDO();
        cdo.setClient_id(UserCenterConfig.getInstance().getClientId());
        cdo.setClient_secret(UserCenterConfig.getInstance().getClientSecret());
        cdo.setUhome_app_id(UserCenterConfig.getInstance().getCloud_app_id());
        cdo.setUhome_client_id(UserCenterConfig.getInstance().getCloud_client_id());
        cdo.setUhome_sign(UserCenterConfig.getInstance().getCloud_client_secret());
        // The connection value is the only field that sets this request apart from login's: "sms"
        // here and in bindMobile, "basic_password" in login.
        cdo.setConnection("sms");
        cdo.setUsername(phone);
        cdo.setPassword(password);
        cdo.setGrant_type(GrantType.PASSWORD.type);

        Async.post()
                .setUrl(UserCenterConfig.getInstance().oauthTokenPath())
                .setParameterDo(cdo)
                .execute(new AsyncResponseHandler<Object>() {
                    @Override
                    public void execute(Boolean success, Object responseResult, String responseError) {
                        callHandler.complete(success, responseResult, errorTransform(responseError));

                    }
                });
    }

    /**
     * Password grant over "basic_password", carrying the captcha token and answer passed in by the
     * caller. As with fastLogin, the result goes straight to the handler and is not stored.
     */
    public static void login(String username, String password, String captcha_token, String captcha_answer, final BaseCallHandler callHandler) {
        ClientOauthDO cdo = new ClientOauthDO();
        cdo.setClient_id(UserCenterConfig.getInstance().getClientId());
        cdo.setClient_secret(UserCenterConfig.getInstance().getClientSecret());
        cdo.setUhome_app_id(UserCenterConfig.getInstance().getCloud_app_id());
        cdo.setUhome_client_id(UserCenterConfig.getInstance().getCloud_client_id());
        cdo.setUhome_sign(UserCenterConfig.getInstance().getCloud_client_secret());
        cdo.setConnection("basic_password");
        cdo.setUsername(username);
        cdo.setPassword(password);

        cdo.setCaptcha_token(captcha_token);
        cdo.setCaptcha_answer(captcha_answer);

        // The grant type is set last, but order does not matter: the object is only read when
        // setParameterDo receives it below.
        cdo.setGrant_type(GrantType.PASSWORD.type);

        Async.post()
                .setUrl(UserCenterConfig.getInstance().oauthTokenPath())
                .setParameterDo(cdo)
                .execute(new AsyncResponseHandler<Object>() {
                    @Override
                    public void execute(Boolean success, Object responseResult, String responseError) {
                        callHandler.complete(success, responseResult, errorTransform(responseError));
                    }
                });
    }

    /**
     * Builds the fastLogin request and adds the fixed social type marker and the four social
     * values to it. It goes to the same OAuth token path, and the resulting token is again not
     * stored here.
     */
    public static void bindMobile(String password, String phone,String social_type,String social_open_id, String social_access_token, String social_extra, final BaseCallHandler callHandler) {
        ClientOauthDO cdo = new ClientOauthDO();
        cdo.setClient_id(UserCenterConfig.getInstance().getClientId());
        cdo.setClient_secret(UserCenterConfig.getInstance().getClientSecret());
        cdo.setUhome_app_id(UserCenterConfig.getInstance().getCloud_app_id());
        cdo.setUhome_client_id(UserCenterConfig.getInstance().getCloud_client_id());
        cdo.setUhome_sign(UserCenterConfig.getInstance().getCloud_client_secret());
        cdo.setConnection("sms");
        cdo.setUsername(phone);
        cdo.setPassword(password);
        cdo.setSocial_type(social_type);
        cdo.setType_uhome("type_uhome_social_token");
        cdo.setSocial_access_token(social_access_token);
        cdo.setSocial_extra(social_extra);
        cdo.setSocial_open_id(social_open_id);
        cdo.setGrant_type(GrantType.PASSWORD.type);

        Async.post()
                .setUrl(UserCenterConfig.getInstance().oauthTokenPath())
                .setParameterDo(cdo)
                .execute(new AsyncResponseHandler<Object>() {
                    @Override
                    public void execute(Boolean success, Object responseResult, String errorMsg) {
                        callHandler.complete(success, responseResult, errorTransform(errorMsg));

                    }
                });
    }

    /**
     * Changes the password with a JSON PUT carrying the old and new values and LoginAuthorization.
     * There is no isLoginTokenValid gate here, so the request goes out even without a login token,
     * using whatever LoginAuthorization returns.
     */
    public static void changePassword(String old_password, String new_password, final BaseCallHandler callHandler) {
        PasswordDo passwordDo = new PasswordDo();
        passwordDo.setOld_password(old_password);
        passwordDo.setNew_password(new_password);

        Async.put().setContentType("application/json")
                .setParameterDo(passwordDo)
                .setUrl(UserCenterConfig.getInstance().getChangePwd())
                .setAuthorization(AccessTokenManager.getInstance().LoginAuthorization())
                .execute(new AsyncResponseHandler<Object>() {
                    @Override
                    public void execute(Boolean success, Object responseResult, String responseError) {
                        callHandler.complete(success, responseResult, errorTransform(responseError));
                    }
                });
    }

    /**
     * Sets a new password from an SMS answer via a JSON PUT with client authorization. The body
     * also carries the device host IP from ToolUtil and a fixed user agent of "android".
     */
    public static void findPassword(String sms_answer, String new_password, String mobile, final BaseCallHandler callHandler) {
        PasswordDo passwordDo = new PasswordDo();
        passwordDo.setClient_ip(ToolUtil.getHostIP());
        passwordDo.setNew_password(new_password);
        passwordDo.setSms_answer(sms_answer);
        passwordDo.setMobile(mobile);
        passwordDo.setUser_agent("android");
        Async.put().setContentType("application/json")
                .setParameterDo(passwordDo)
                .setUrl(UserCenterConfig.getInstance().getGetback())
                .setAuthorization(AccessTokenManager.getInstance().ClientAuthorization())
                .execute(new AsyncResponseHandler<Object>() {
                    @Override
                    public void execute(Boolean success, Object responseResult, String responseError) {
                        callHandler.complete(success, responseResult, errorTransform(responseError));
                    }
                });
    }

    // Parses the server's error JSON; remembers a captcha token when the server asks for one.
    private static BaseError errorTransform(String responseError) {
        BaseError error = null;
        // Empty or null text yields a net.error BaseError, so this method returns a non-null error
        // for such input. Handlers should decide on the success flag rather than on whether an
        // error object is present.
        if (!TextUtils.isEmpty(responseError)) {
            try {
                // A new Gson instance parses each error. Text that cannot be read as a BaseError
                // throws and ends up in the catch below.
                error = new Gson().fromJson(responseError, BaseError.class);
                // Only a captcha_required error updates the shared captcha_token, and only with a
                // non-empty token. An error carrying token "t1" stores "t1", while the same error
                // without a token keeps the previous value.
                if (error != null && error.getError().equals("captcha_required")) {
                    if (!TextUtils.isEmpty(error.getCaptcha_token())) {
                        captcha_token = error.getCaptcha_token();
                    }
                }
            } catch (Exception e) {
                // Any exception in parsing or in the captcha check replaces the partly parsed
                // error with the generic net.error one, so the server's own message is lost in
                // that case.
                error = new BaseError("net.error", "network error");
                e.printStackTrace();
            }
        } else {
            error = new BaseError("net.error", "network error");
        }
        return error;
    }

    /**
     * Creates an address. It first overwrites the source of the caller's dto with the client id,
     * so the passed object is changed even if the request later fails.
     */
    public static void createUserAddress(OpenAddressDto userAddress, final BaseCallHandler callHandler) {
        userAddress.setSource(UserCenterConfig.getInstance().getClientId());
        Async.post().setParameterDo(userAddress).setUrl(UserCenterConfig.getInstance().getUser_address())
                .setContentType("application/json")
                .setAuthorization(AccessTokenManager.getInstance().LoginAuthorization())
                .execute(new AsyncResponseHandler<Object>() {
                    @Override
                    public void execute(Boolean success, Object responseResult, String responseError) {
                        callHandler.complete(success, responseResult, errorTransform(responseError));
                    }
                });

    }

    /**
     * Updates an address with a JSON PUT to the singular address URL plus "/" and the dto's id,
     * e.g. id 42 gives ".../42". Unlike createUserAddress, it does not set the source field.
     */
    public static void editUserAddress(OpenAddressDto userAddress, final BaseCallHandler baseCallHandler) {
        Async.put().setParameterDo(userAddress)
                .setUrl(UserCenterConfig.getInstance().getUser_address() + "/" + userAddress.getId())
                .setContentType("application/json")
                .setAuthorization(AccessTokenManager.getInstance().LoginAuthorization())
                .execute(new AsyncResponseHandler<Object>() {
                    @Override
                    public void execute(Boolean success, Object responseResult, String responseError) {
                        baseCallHandler.complete(success, responseResult, errorTransform(responseError));
                    }
                });

    }

    /**
     * Lists the user's addresses with a GET to the plural addresses URL and LoginAuthorization.
     */
    public static void userAddress(final BaseCallHandler baseCallHandler) {
        Async.get().setUrl(UserCenterConfig.getInstance().getUser_addresses())
                .setContentType("application/json")
                .setAuthorization(AccessTokenManager.getInstance().LoginAuthorization())
                .execute(new AsyncResponseHandler<Object>() {
                    @Override
                    public void execute(Boolean success, Object responseResult, String responseError) {
                        baseCallHandler.complete(success, responseResult, errorTransform(responseError));
                    }
                });

    }

    public static void userAddress(long id, final BaseCallHandler baseCallHandler) {

        // The id is appended directly with no separator: a base ending "/addresses/" with id 7
        // gives "/addresses/7". The configured plural URL must therefore end where the id belongs,
        // whereas the singular-URL methods add the "/" themselves.
        Async.get().setUrl(UserCenterConfig.getInstance().getUser_addresses() + id).
                setContentType("application/json")
                .setAuthorization(AccessTokenManager.getInstance().LoginAuthorization())
                .execute(new AsyncResponseHandler<Object>() {
                    @Override
                    public void execute(Boolean success, Object responseResult, String responseError) {
                        baseCallHandler.complete(success, responseResult, errorTransform(responseError));
                    }
                });
    }

    /**
     * Deletes an address. The id appears both in the path, built as in editUserAddress, and as
     * "addressId" in the JSON body.
     */
    public static void deleteUserAddress(long id, final BaseCallHandler baseCallHandler) {
        Map<String, String> map = new HashMap<>();
        map.put("addressId", String.valueOf(id));
        Async.delete().setUrl(UserCenterConfig.getInstance().getUser_address() + "/" + id)
                .setParameterDo(map)
                .setContentType("application/json")
                .setAuthorization(AccessTokenManager.getInstance().LoginAuthorization())
                .execute(new AsyncResponseHandler<Object>() {
                    @Override
                    public void execute(Boolean success, Object responseResult, String responseError) {
                        baseCallHandler.complete(success, responseResult, errorTransform(responseError));
                    }
                });
    }

    /**
     * Trades a token the caller already holds for an AccessToken of this client. It posts the
     * client id and secret as JSON, with that token as the authorization value. The parsed token
     * goes only to the handler; nothing is saved in AccessTokenManager.
     */
    public static void exchangeToken(String token, final ClientTokenCallHandler clientTokenCallHandler) {
        ClientOauthDO clientDo = new ClientOauthDO();
        clientDo.setClient_id(UserCenterConfig.getInstance().getClientId());
        clientDo.setClient_secret(UserCenterConfig.getInstance().getClientSecret());
        // The "Bearer " prefix is added only when "Bearer" appears nowhere in the token: "abc"
        // becomes "Bearer abc", while "Bearer abc" is sent unchanged.
        Async.post().setUrl(UserCenterConfig.getInstance().getToken_exchange())
                .setAuthorization(token.contains("Bearer") ? token : "Bearer "+token)
                .setContentType("application/json")
                .setParameterDo(clientDo)
                .execute(new AsyncResponseHandler<Object>() {
                    @Override
                    public void execute(Boolean success, Object responseResult, String errorMsg) {
                        // The raw result is cast to String and parsed with Gson. Gson returns null
                        // for a null string, so a call with no body passes a null token along with
                        // the transformed error.
                        clientTokenCallHandler.complete(success, new Gson().fromJson((String) responseResult, AccessToken.class), errorTransform(errorMsg));
                    }
                });
    }

}
