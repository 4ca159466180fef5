/*
 * Runs the account requests behind the login screens: phone checks, captcha fetches, SMS codes,
 * password and code logins, token refreshes, social logins, registration and profile loading. Each
 * public method calls a matching mDataManager request, subscribes an anonymous Subscriber to it
 * and adds that subscription to mCompositeSubscription. Results go back through baseView. Most
 * error handlers first call onFailure with a tag, then read the HTTP error body's "error" key to
 * pick a toast or dialog. The login success paths store the returned tokens in the preference
 * singleton before calling the view. The caller must pass an Activity as context and a LoginView
 * as the view, because both are cast at run time.
 */
package com.galdarix.intelligent_community.models.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.bean.NewLoginReturnBean;
import com.galdarix.intelligent_community.constants.BroadAction;
import com.galdarix.intelligent_community.constants.SharedPreferenceConstant;
import com.galdarix.intelligent_community.models.login.ResetPasswordActivity;
import com.galdarix.intelligent_community.models.login.view.LoginView;
import com.galdarix.intelligent_community.net.BasePresenter;
import com.galdarix.intelligent_community.net.ErrorMsg;
import com.galdarix.intelligent_community.net.IBaseView;
import com.galdarix.intelligent_community.utils.HaierPreference;
import com.galdarix.intelligent_community.utils.LoginUtil;
import com.galdarix.intelligent_community.utils.ToastAlone;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.widget.AlertDialog;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 * Typed against IBaseView, yet every success handler casts baseView to LoginView, so a view of
 * another type gets its onFailure calls but throws ClassCastException on the first success result.
 */
public class UserPresenterImpl extends BasePresenter<IBaseView> implements UserPresenter {

    /**
     * Used as the host for ToastAlone (cast to Activity), for the dialogs, for the reset-password
     * launch and for preference access, so a context that is not an Activity makes the toast casts
     * throw.
     */
    private Context context;
    /**
     * The single receiver of every outcome; it gets onFailure tags on errors and LoginView
     * callbacks on success whenever a subscription in mCompositeSubscription delivers.
     */
    private IBaseView baseView;

    /**
     * Only stores its arguments; no request starts until one of the public methods is called.
     */
    public UserPresenterImpl(Context context, IBaseView baseView) {
        this.context = context;
        this.baseView = baseView;
    }

    @Override
    public void identifierPhone(String baseUrl, String phone) {
        // The subscription joins mCompositeSubscription, which is not declared in this class and
        // collects every call this presenter starts; the same pattern repeats in each request
        // method below.
        mCompositeSubscription.add(mDataManager.identifierPhone(context, baseUrl, phone)
                .subscribe(new Subscriber<Map<String, Boolean>>() {

                    // Left empty on purpose: results are fully handled in onNext and failures in
                    // onError, so the completion signal carries nothing more to act on.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view is told first, so it can reset its state even when the error
                        // body below cannot be read.
                        baseView.onFailure(ErrorMsg.identifierPhone, "");
                        if (e instanceof HttpException) {
                            // ResponseBody.string() consumes the body, so it is read exactly once
                            // and handed straight to Gson.
                            ResponseBody body = ((HttpException) e).response().errorBody();
                            try {
                                Gson gson = new Gson();
                                // Parsed into a raw Map, and only its "error" value is compared,
                                // against the ErrorMsg constants: one value maps to the 400
                                // message, two others share the 401 message, and anything else
                                // gets the network message.
                                Map<String, String> map = gson.fromJson(body.string(), Map.class);
                                if (ErrorMsg.invalid_request.equals(map.get("error"))) {
                                    ToastUtil.showShort(context, R.string.fail_400);
                                } else if (ErrorMsg.unauthorized.equals(map.get("error")) || ErrorMsg.invalid_token.equals(map.get("error"))) {
                                    ToastUtil.showShort(context, R.string.fail_401);
                                } else {
                                    ToastUtil.showShort(context, R.string.fail_net);
                                }
                            } catch (IOException | JsonSyntaxException e1) {
                                // A body that cannot be read or is not valid JSON ends up with the
                                // same network message as a failure that is not an HTTP error.
                                e1.printStackTrace();
                                ToastUtil.showShort(context, R.string.fail_net);
                            }
                        } else {
                            ToastUtil.showShort(context, R.string.fail_net);
                        }
                    }

                    @Override
                    public void onNext(Map<String, Boolean> result) {
                        // The view receives the negation of the server flag: a value of true leads
                        // to avaliable(false), and false leads to avaliable(true).
                        Boolean availabel = result.get(ErrorMsg.available);
                        if (availabel) {
                            ((LoginView) baseView).avaliable(false);
                        } else {
                            ((LoginView) baseView).avaliable(true);
                        }
                    }
                }));
    }

    @Override
    public void verificationCode(String baseUrl) {
        // Needs only the base URL; it fetches a new captcha token and image pair from the server.
        mCompositeSubscription.add(mDataManager.verification(context, baseUrl)
                .subscribe(new Subscriber<Map<String, String>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure, HTTP or not, becomes the single "verification" tag, with
                        // no toast and no body parsing.
                        baseView.onFailure("verification", "");
                    }

                    // The token and image arrive together; smsCode and login later take a
                    // captcha_token with its captcha_answer.
                    @Override
                    public void onNext(Map<String, String> verification) {
                        ((LoginView) baseView).verificationCode(verification.get("captcha_token"), verification.get("captcha_image"));
                    }
                }));
    }

    @Override
    public void smsCode(String baseUrl, String phone, String scenario, String captcha_token, String captcha_answer) {
        // Sends the phone and scenario with the captcha token and the user's answer; its failure
        // path is the only one here that reports errors to both the view and the user.
        mCompositeSubscription.add(mDataManager.smsCode(context, baseUrl, phone, scenario, captcha_token, captcha_answer)
                .subscribe(new Subscriber<Map<String, String>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the other requests, this failure is reported with an empty tag.
                        baseView.onFailure("", "");
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException)e;
                            ResponseBody response = httpException.response().errorBody();
                            try {
                                Gson gson = new Gson();
                                Map<String, String> map = gson.fromJson(response.string(), Map.class);
                                ((LoginView)baseView).smsCode(false);
                                // Two different server errors, phone_number_occupied and
                                // too.often, share the same phone_occupied message.
                                if("phone_number_occupied".equals(map.get("error")) || "too.often".equals(map.get("error"))){
                                   ToastAlone.showToast((Activity)context, context.getString(R.string.phone_occupied));
                                }else if("captcha_answer_error".equals(map.get("error"))){
                                    ToastAlone.showToast((Activity)context, context.getString(R.string.user_verifationcode_wrong));
                                    // A wrong captcha answer sends a second onFailure, tagged
                                    // "smscode", so the view sees both the empty tag and this one.
                                    baseView.onFailure("smscode", "");
                                }else if("invalid_phone_number".equals(map.get("error"))){
                                    ToastAlone.showToast((Activity)context, context.getString(R.string.quicklogin_invaluate));
                                }else{
                                    ToastAlone.showToast((Activity)context, context.getString(R.string.fail_net));
                                }
                            } catch (IOException | JsonSyntaxException e1) {
                                ToastAlone.showToast((Activity)context, context.getString(R.string.fail_net));
                                e1.printStackTrace();
                            }
                        }else{
                            ((LoginView)baseView).smsCode(false);
                        }
                    }

                    @Override
                    public void onNext(Map<String, String> result) {
                        // "success" is compared as a string. For example, {"success":"true"}
                        // yields smsCode(true), while "false" or a missing key yields
                        // smsCode(false).
                        if (result.get("success") != null && result.get("success").equals("true")) {
                            ((LoginView) baseView).smsCode(true);
                        } else {
                            ((LoginView) baseView).smsCode(false);
                        }
                    }
                }));
    }

    @Override
    public void quickLogin(String baseUrl, String client_id, String client_secret, String grant_type, String connection,
                           String username, String password, String type_uhome, String uhome_client_id,
                           String uhome_app_id, String uhome_sign) {
        // Unlike the phone, captcha and SMS calls, this request takes no context; all of its
        // parameters go through unchanged.
        mCompositeSubscription.add(mDataManager.quickLogin(baseUrl, client_id, client_secret, grant_type, connection,
                username, password, type_uhome, uhome_client_id, uhome_app_id, uhome_sign)
                .subscribe(new Subscriber<Map<String, String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every quick-login failure is tagged "quicklogin" before the error body
                        // decides the message.
                        baseView.onFailure("quicklogin", "");
                        if(e instanceof HttpException) {
                            HttpException httpException = (HttpException)e;
                            ResponseBody response = httpException.response().errorBody();
                            try {
                                Gson gson = new Gson();
                                Map<String, String> result = gson.fromJson(response.string(), Map.class);
                                // For this login, bad_credentials is shown as a blocking dialog
                                // using the verification-code error text; account_locked is also a
                                // dialog, and the remaining errors are toasts.
                                if("bad_credentials".equals(result.get("error"))){
                                    singleDialog(R.string.verification_code_error);
                                }else if("uhome_token_request_error".equals(result.get("error"))){
                                    ToastAlone.showToast((Activity)context, context.getString(R.string.uhome_token_request_error));
                                }else if("not_verified".equals(result.get("error"))){
                                    ToastAlone.showToast((Activity)context, context.getString(R.string.login_user_verified));
                                }else if("account_locked".equals(result.get("error"))){
                                    singleDialog(R.string.accout_locked);
                                }else{
                                    ToastAlone.showToast((Activity)context, context.getString(R.string.fail_net));
                                }
                            } catch (IOException | JsonSyntaxException e1) {
                                e1.printStackTrace();
                                ToastAlone.showToast((Activity)context, context.getString(R.string.fail_net));
                            }
                        }else{
                            ToastAlone.showToast((Activity)context, context.getString(R.string.fail_net));
                        }
                    }

                    @Override
                    public void onNext(Map<String, String> loginResult) {
                        // All four tokens are written before loginSuccess runs, so the view can
                        // read them from the store during the callback. Any key missing from the
                        // response map comes back from get as null.
                        HaierPreference.getInstance(context).setToken(loginResult.get("uhome_access_token"));
                        HaierPreference.getInstance(context).setTokenType(loginResult.get("token_type"));
                        HaierPreference.getInstance(context).setUserToken(loginResult.get("access_token"));
                        HaierPreference.getInstance(context).setRefreshToken(loginResult.get("refresh_token"));
                        ((LoginView) baseView).loginSuccess("login", loginResult.get("uhome_access_token"), loginResult.get("uhome_user_id"));
                    }
                }));
    }

    @Override
    public void login(String baseUrl, String client_id, String client_secret, String grant_type, String connection,
                      String username, String password, String type_uhome, String uhome_client_id,
                      String uhome_app_id, String uhome_sign, String captcha_token, String captcha_answer) {
        // The same request as quickLogin, plus the captcha token and answer. Its error handling
        // differs: password errors offer a reset, and captcha_required is handled separately.
        mCompositeSubscription.add(mDataManager.login(baseUrl, client_id, client_secret, grant_type, connection,
                username, password, type_uhome, uhome_client_id, uhome_app_id, uhome_sign, captcha_token, captcha_answer)
                .subscribe(new Subscriber<Map<String, String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        baseView.onFailure("login", "");
                        if(e instanceof HttpException) {
                            HttpException httpException = (HttpException)e;
                            ResponseBody response = httpException.response().errorBody();
                            try {
                                Gson gson = new Gson();
                                Map<String, String> result = gson.fromJson(response.string(), Map.class);
                                if("bad_credentials".equals(result.get("error"))){
                                    // Wrong credentials open the two-button dialog that offers a
                                    // password reset, not a toast.
                                    loginErrorDialog();
                                }else if("username_not_found".equals(result.get("error"))){
                                    ToastAlone.showToast((Activity)context, context.getString(R.string.login_user_not_found));
                                }else if("not_verified".equals(result.get("error"))){
                                    ToastAlone.showToast((Activity)context, context.getString(R.string.login_user_verified));
                                }else if("account_locked".equals(result.get("error"))){
                                    singleDialog(R.string.accout_locked);
                                }else if("captcha_required".equals(result.get("error"))){
                                    // A second onFailure, tagged "login_required", carries the
                                    // captcha_image from the error body so the view can show the
                                    // challenge; the view has already received the "login" tag
                                    // above.
                                    baseView.onFailure("login_required", result.get("captcha_image"));
                                    ToastAlone.showToast((Activity)context, context.getString(R.string.user_verifationcode_wrong));
                                }else{
                                    ToastAlone.showToast((Activity)context, context.getString(R.string.fail_net));
                                }

                            } catch (IOException | JsonSyntaxException e1) {
                                e1.printStackTrace();
                                ToastAlone.showToast((Activity)context, context.getString(R.string.fail_net));
                            }
                        }else{
                            ToastAlone.showToast((Activity)context, context.getString(R.string.fail_net));
                        }
                    }

                    @Override
                    public void onNext(Map<String, String> loginResult) {
                        HaierPreference.getInstance(context).setToken(loginResult.get("uhome_access_token"));
                        HaierPreference.getInstance(context).setTokenType(loginResult.get("token_type"));
                        HaierPreference.getInstance(context).setUserToken(loginResult.get("access_token"));
                        HaierPreference.getInstance(context).setRefreshToken(loginResult.get("refresh_token"));
                        ((LoginView) baseView).loginSuccess("login", loginResult.get("uhome_access_token"), loginResult.get("uhome_user_id"));
                    }
                }));
    }

    /**
     * Offers two buttons: forgot password, which opens the reset screen, and confirm, whose
     * listener does nothing itself.
     */
    private void loginErrorDialog(){
        new AlertDialog(context).builder()
                .setMsg(context.getString(R.string.login_psw_error))
                .setPositiveButton(context.getString(R.string.forgot_password), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Starting an activity from an Activity context needs no
                        // FLAG_ACTIVITY_NEW_TASK; with any other context this call would throw.
                        context.startActivity(new Intent(context, ResetPasswordActivity.class));
                    }
                })
                .setNegativeButton(context.getString(R.string.ensure), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).show();
    }

      /**
       * A one-button dialog showing the message for the given string resource id; it is used for
       * locked accounts and for a wrong code in quick login.
       */
      private void singleDialog(int resId){
          new AlertDialog(context).builder()
                  .setMsg(context.getString(resId))
                  .setNegativeButton(context.getString(R.string.ensure), new View.OnClickListener() {
                      @Override
                      public void onClick(View view) {
                      }
                  })
                  .show();
    }

    @Override
    public void quit(String baseUrl, String uhome_client_id, String uhome_app_id, String uhome_sign, String uhome_token) {

    }

    @Override
    public void refreshLogin(String baseUrl, String client_id, String client_secret, String grant_type,
                             String refresh_token, String type_uhome, String uhome_client_id, String uhome_app_id,
                             String uhome_sign) {
        // Trades the refresh_token for a new session, using the same client and signing parameters
        // as login.
        mCompositeSubscription.add(mDataManager.refreshLogin(baseUrl, client_id, client_secret, grant_type,
                refresh_token, type_uhome, uhome_client_id, uhome_app_id, uhome_sign)
                .subscribe(new Subscriber<Map<String,String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure becomes the single "refreshLogin" tag, with no toast and no
                        // error body parsing.
                        baseView.onFailure("refreshLogin", "");
                    }

                    // Unlike login and quickLogin, this writes nothing to the preference store;
                    // the view receives the tag "refreshLogin" with the two values from the
                    // response.
                    @Override
                    public void onNext(Map<String, String> loginResult) {
                        ((LoginView)baseView).loginSuccess("refreshLogin", loginResult.get("uhome_access_token"), loginResult.get("uhome_user_id"));
                    }
                }));
    }

    @Override
    public void register(String baseUrl, String phone, String code, String password) {
        // Submits the phone, SMS code and password; this call and smsCode are the only ones that
        // report failures with an empty tag.
        mCompositeSubscription.add(mDataManager.register(context, baseUrl, phone, code, password)
                .subscribe(new Subscriber<Map<String,String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                baseView.onFailure("", "");
                if(e instanceof HttpException) {
                    HttpException httpException = (HttpException)e;
                    ResponseBody response = httpException.response().errorBody();
                    try {
                        Gson gson = new Gson();
                        Map<String, String> map = gson.fromJson(response.string(), Map.class);
                        // Three server errors, for a mismatched code, an invalid password and an
                        // expired code, each get their own message; anything else falls back to
                        // the network message.
                        if("verification_code_not_match".equals(map.get("error"))){
                            ToastAlone.showToast((Activity)context, context.getString(R.string.code_wrong));
                        }else if("invalid_password".equals(map.get("error"))){
                            ToastAlone.showToast((Activity)context, context.getString(R.string.passwords_invalid));
                        }else if("verification_code_expired".equals(map.get("error"))){
                            ToastAlone.showToast((Activity)context, context.getString(R.string.code_expired));
                        }else{
                            ToastAlone.showToast((Activity)context, context.getString(R.string.fail_net));
                        }
                    } catch (IOException | JsonSyntaxException e1) {
                        ToastAlone.showToast((Activity)context, context.getString(R.string.fail_net));
                        e1.printStackTrace();
                    }
                }else{
                    ToastAlone.showToast((Activity)context, context.getString(R.string.fail_net));
                }
            }

            @Override
            public void onNext(Map<String,String> registResult) {
                // The "success" value is only logged; registerSuccess is called without arguments,
                // whatever that value is.
                Log.e("register", registResult.get("success"));
                ((LoginView)baseView).registerSuccess();
            }
        }));
    }

    @Override
    public void thirdLogin(String baseUrl, String client_id, String client_secret, String grant_type, String connection, String username, String password, String social_type, String social_open_id, String social_access_token, String social_extra, String type_uhome, String uhome_client_id, String uhome_app_id, String uhome_sign) {
        // Passes the social account fields along with the usual client and signing parameters in a
        // single request.
        mCompositeSubscription.add(mDataManager.thirdLogin(baseUrl, client_id, client_secret, grant_type, connection,
                username, password, social_type, social_open_id, social_access_token, social_extra, type_uhome,
                uhome_client_id, uhome_app_id, uhome_sign)
        .subscribe(new Subscriber<Map<String, String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
              // Any failure becomes the single "thirdLogin" tag, with no toast and no body
              // parsing.
              baseView.onFailure("thirdLogin", "");
            }

            // Reported with the tag "refreshLogin", the same tag refreshLogin and
            // refreshThirdLogin use, and no tokens are stored.
            @Override
            public void onNext(Map<String, String> loginResult) {
                ((LoginView)baseView).loginSuccess("refreshLogin", loginResult.get("uhome_access_token"), loginResult.get("uhome_user_id"));
            }
        }));
    }

    @Override
    public void refreshThirdLogin(String baseUrl, String client_id, String client_secret, String grant_type, String refresh_token, String social_type, String social_open_id, String social_access_token, String social_extra, String type_uhome, String uhome_client_id, String uhome_app_id, String uhome_sign) {
        mCompositeSubscription.add(mDataManager.refreshThirdLogin(baseUrl, client_id, client_secret, grant_type,
                refresh_token, social_type, social_open_id, social_access_token, social_extra, type_uhome,
                uhome_client_id, uhome_app_id, uhome_sign)
        .subscribe(new Subscriber<Map<String, String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Every error reaches the view with no toast. Only an HTTP error body whose
                // error is social_connection_null is marked "not".
                if(e instanceof HttpException) {
                    HttpException httpException = (HttpException)e;
                    ResponseBody response = httpException.response().errorBody();
                    try {
                        Gson gson = new Gson();
                        Map<String, String> map = gson.fromJson(response.string(), Map.class);
                        // The error value is read once into a local variable, so both branches
                        // below compare the same value.
                        String error = map.get("error");
                        if("social_connection_null".equals(error)){
                            // The extra argument "not" is the only thing that sets this failure
                            // apart, for the view, from the other thirdRefresh failures.
                            baseView.onFailure("thirdRefresh", "not");
                        }else{
                            baseView.onFailure("thirdRefresh", "");
                        }
                    } catch (IOException | JsonSyntaxException e1) {
                        e1.printStackTrace();
                        baseView.onFailure("thirdRefresh", "");
                    }
                }else{
                    baseView.onFailure("thirdRefresh", "");
                }
            }

            @Override
            public void onNext(Map<String, String> loginResult) {
                ((LoginView)baseView).loginSuccess("refreshLogin", loginResult.get("uhome_access_token"), loginResult.get("uhome_user_id"));
            }
        }));
    }

    @Override
    public void getUserInfo(String baseUrl, String phone, String uhomeToken, String uhomeUserId) {
        // Loads the profile after a login. On success, it records the phone as the most recent
        // number, announces the login and hands the bean to the view.
        mCompositeSubscription.add(mDataManager.getUserInfo(context, baseUrl, phone, uhomeToken, uhomeUserId)
                .subscribe(new Subscriber<NewLoginReturnBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view is notified before LoginUtil.loginFail runs with the same
                        // context.
                        baseView.onFailure("getuserInfo", "");
                        LoginUtil.loginFail(context);
                    }

                    @Override
                    public void onNext(NewLoginReturnBean result) {
                        // Used numbers are kept as one comma-separated string. The branches below
                        // move the current phone to the end of that list, or start the list with
                        // it.
                        String tmp = SharedPreferenceUtil.getSharedStringData(context, SharedPreferenceConstant.usedPhone);
                        // With an empty list, the phone alone becomes the stored value.
                        if (tmp.equals("")) {
                            SharedPreferenceUtil.setSharedStringData(context, SharedPreferenceConstant.usedPhone, phone);
                        } else if (tmp.contains("," + phone)) {
                            tmp = tmp.replace("," + phone, "");
                            SharedPreferenceUtil.setSharedStringData(context, SharedPreferenceConstant.usedPhone, tmp + "," + phone);
                        } else if (tmp.contains(phone + ",")) {
                            tmp = tmp.replace(phone + ",", "");
                            SharedPreferenceUtil.setSharedStringData(context, SharedPreferenceConstant.usedPhone, tmp + "," + phone);
                        } else if (tmp.contains(phone)) {
                            SharedPreferenceUtil.setSharedStringData(context, SharedPreferenceConstant.usedPhone, phone);
                        } else {
                            // A phone that is not in the list is appended. For example, "111" with
                            // phone "333" becomes "111,333".
                            SharedPreferenceUtil.setSharedStringData(context, SharedPreferenceConstant.usedPhone, tmp + "," + phone);
                        }
                        // The local broadcast goes out only after the number list is saved and
                        // before the view gets the bean; it is sent through the application
                        // context's LocalBroadcastManager.
                        Intent intent = new Intent(BroadAction.loginAction);
                        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
                        ((LoginView) baseView).getUserInfo(result);
                    }
                }));
    }
}
