/*
 * Turns each login, registration and account request into an RxJava subscription: the matching
 * LoginModelImpl call runs on the io scheduler, its result comes back on the Android main thread,
 * and the subscription is added to mCompositeSubscription inherited from BasePresenter. Results go
 * to the view cast to LoginView. Failures go to baseView.onFailure with a per-request tag, and
 * most handlers then read the HTTP error body with Gson and pick a toast or dialog from its
 * "error" value. A successful user-info fetch also updates a comma-separated list of used phone
 * numbers and two flags in preferences before handing the result to the view.
 */
package com.galdarix.lib.login.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.galdarix.lib.login.R;
import com.galdarix.lib.login.login.model.LoginModelImpl;
import com.galdarix.lib.login.login.view.LoginView;
import com.galdarix.lib.login.utils.ToastUtil;
import com.galdarix.lib.login.widget.AlertDialog;

import community.haier.com.base.basenet.BasePresenter;
import community.haier.com.base.basenet.ErrorMsg;
import community.haier.com.base.basenet.IBaseView;
import community.haier.com.base.result.UserInfoResult;
import community.haier.com.base.utils.ConstantUtil;
import community.haier.com.base.utils.PreferencesUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds no per-request state, so requests may overlap: each call adds one more subscription, and
 * each subscriber reports to the same view on the main thread.
 */
public class UserPresenterImpl extends BasePresenter<IBaseView> implements UserPresenter {

    /**
     * Used for model calls, toasts, dialogs, string lookups and preferences; several error
     * handlers cast it to Activity, so it must be an Activity there.
     */
    private Context context;
    private LoginModelImpl loginModel;
    /**
     * Stored apart from the BasePresenter view type; every success callback casts it to LoginView,
     * so the view passed in must implement LoginView.
     */
    private IBaseView baseView;

    /**
     * The presenter builds its own LoginModelImpl; the only collaborators taken from outside are
     * the context and the view.
     */
    public UserPresenterImpl(Context context, IBaseView baseView) {
        super();
        this.context = context;
        this.baseView = baseView;
        loginModel = new LoginModelImpl();
    }

    @Override
    public void identifierPhone(String baseUrl, String phone) {
        // The result map is read for the ErrorMsg.available key. The chain is subscribed at once,
        // and the subscription is kept with the presenter's others in mCompositeSubscription.
        mCompositeSubscription.add(loginModel.identifierPhone(context, baseUrl, phone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Map<String, Boolean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // onFailure fires before the body is examined, so the view hears of every error,
                // whatever toast follows.
                baseView.onFailure(ErrorMsg.identifierPhone,"");
                if(e instanceof HttpException){
                    // body.string() may throw IOException. A body that Gson cannot parse, or a map
                    // with no "error" key, makes equals run on null and throw a RuntimeException.
                    // Both land in the catch and show the generic network-failure toast.
                    ResponseBody body = ((HttpException) e).response().errorBody();
                    try {
                        final Gson gson = new Gson();
                        Map errorMsg = gson.fromJson(body.string(),Map.class);
                        // unauthorized and invalid_token share the fail_401 message; any other
                        // code, or a non-HTTP error, ends in fail_net.
                        if (errorMsg.get("error").equals(ErrorMsg.invalid_request)) {
                            ToastUtil.showShort(context,"参数非法或缺失参数\u0747");
                        } else if (errorMsg.get("error").equals(ErrorMsg.unauthorized) || errorMsg.get("error").equals(ErrorMsg.invalid_token)) {
                            ToastUtil.showShort(context,R.string.fail_401);
                        } else {
                            ToastUtil.showShort(context,R.string.fail_net);
                        }
                    } catch (IOException | RuntimeException IOe) {
                        IOe.printStackTrace();
                        ToastUtil.showShort(context,R.string.fail_net);
                    }
                } else {
                    ToastUtil.showShort(context,R.string.fail_net);
                }
            }

            @Override
            public void onNext(Map<String, Boolean> jsonObject) {
                // The flag is inverted for the view: available == true means the number is already
                // registered, so the view gets avaliable(false); false gives avaliable(true).
                Boolean aBoolean = jsonObject.get(ErrorMsg.available);
                if (aBoolean){
                    //手机号码已经注册
                    ((LoginView)baseView).avaliable(false);
                } else {
                    //手机号没有注册
                    ((LoginView)baseView).avaliable(true);
                }
            }
        }));
    }

    /**
     * 获取图形验证码
     * @param baseUrl
     */
    @Override
    public void verificationCode(String baseUrl) {
        // On success the view receives captcha_token and captcha_image from the map. Any error
        // only calls onFailure("verification", "") and shows no toast.
        mCompositeSubscription.add(loginModel.verificationCode(context,baseUrl).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Subscriber<Map<String, String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        baseView.onFailure("verification","");
                    }

                    @Override
                    public void onNext(Map<String, String> t) {
                        ((LoginView)baseView).verificationCode(t.get("captcha_token"),t.get("captcha_image"));
                    }
                }
        ));
    }

    /**
     * 获取短信验证码
     * @param baseUrl
     * @param phone
     * @param scenario
     * @param captcha_token
     * @param captcha_answer
     */
    @Override
    public void smsCode(String baseUrl, String phone, String scenario, String captcha_token, String captcha_answer) {
        // Sends the phone, scenario and the captcha token and answer the user typed to request an
        // SMS code; the view learns the outcome through smsCode(boolean).
        mCompositeSubscription.add(loginModel.smsCode(context,baseUrl,phone,scenario,captcha_token,captcha_answer).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Map<String, String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Reported with an empty tag, unlike the other requests. smsCode(false) follows
                // only once the error body has parsed or for non-HTTP errors; if reading or
                // parsing throws, only the fail_net toast appears.
                baseView.onFailure("","");
                if(e instanceof HttpException){
                    ResponseBody body = ((HttpException) e).response().errorBody();
                    try {
                        final Gson gson = new Gson();
                        Map<String,String> errorMsg = gson.fromJson(body.string(),Map.class);
                        ((LoginView)baseView).smsCode(false);
                        // phone_number_occupied and too.often share the phone_occupied text.
                        // captcha_answer_error also sends onFailure("smscode", ""), a second
                        // callback after the one above.
                        if (errorMsg.get("error").equals("phone_number_occupied") || errorMsg.get("error").equals("too.often")) {
                            ToastUtil.showShort((Activity)context,context.getString(R.string.phone_occupied));
                        } else if (errorMsg.get("error").equals("captcha_answer_error")) {
                            ToastUtil.showShort((Activity)context,context.getString(R.string.user_verifationcode_wrong));
                            baseView.onFailure("smscode", "");
                        } else if (errorMsg.get("error").equals("invalid_phone_number")) {
                            ToastUtil.showShort((Activity)context,context.getString(R.string.quicklogin_invaluate));
                        } else {
                            ToastUtil.showShort((Activity)context,context.getString(R.string.fail_net));
                        }
                    } catch (IOException | RuntimeException IOe) {
                        ToastUtil.showShort((Activity)context,context.getString(R.string.fail_net));
                        IOe.printStackTrace();
                    }
                } else {
                    ((LoginView)baseView).smsCode(false);
                }
            }

            @Override
            public void onNext(Map<String, String> stringStringMap) {
                // Only the exact string "true" counts as success. A missing key, null, "false" or
                // any other value sends smsCode(false).
                if (stringStringMap.get("success") != null && stringStringMap.get("success").equals("true")) {
                    ((LoginView)baseView).smsCode(true);
                } else {
                    ((LoginView)baseView).smsCode(false);
                }
            }
        }));
    }

    /**
     * 快速登录
     * @param baseUrl
     * @param client_id
     * @param client_secret
     * @param grant_type
     * @param connection
     * @param username
     * @param password
     * @param type_uhome
     * @param uhome_client_id
     * @param uhome_app_id
     * @param uhome_sign
     */
    @Override
    public void quickLogin(String baseUrl, String client_id, String client_secret, String grant_type, String connection, String username, String password, String type_uhome, String uhome_client_id, String uhome_app_id, String uhome_sign) {
        // Unlike identifierPhone and smsCode, this model call takes no context; all credentials
        // and sign values pass straight through.
        mCompositeSubscription.add(loginModel.quickLogin(baseUrl,client_id,client_secret,grant_type,connection,username,password,type_uhome,uhome_client_id,uhome_app_id,uhome_sign).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Map<String, String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The tag "quicklogin" is sent before any toast or dialog. Errors that are not
                // HTTP errors only add the fail_net toast.
                baseView.onFailure("quicklogin", "");
                if(e instanceof HttpException){
                    ResponseBody body = ((HttpException) e).response().errorBody();
                    try {
                        final Gson gson = new Gson();
                        Map<String,String> errorMsg = gson.fromJson(body.string(), Map.class);
                        // Two codes open a modal dialog instead of a toast: bad_credentials shows
                        // verification_code_error, account_locked shows accout_locked.
                        // uhome_token_request_error and not_verified get their own toasts.
                        if (errorMsg.get("error").equals("bad_credentials")) {
                            singleDialog(R.string.verification_code_error);
                        } else if (errorMsg.get("error").equals("uhome_token_request_error")) {
                            ToastUtil.showShort((Activity)context,context.getString(R.string.uhome_token_request_error));
                        } else if (errorMsg.get("error").equals("not_verified")) {
                            ToastUtil.showShort((Activity) context, context.getString(R.string.login_user_verified));
                        } else if (errorMsg.get("error").equals("account_locked")) {
                            singleDialog(R.string.accout_locked);
                        } else {
                            ToastUtil.showShort((Activity)context,context.getString(R.string.fail_net));
                        }
                    } catch (IOException | RuntimeException IOe) {
                        IOe.printStackTrace();
                        ToastUtil.showShort((Activity)context,context.getString(R.string.fail_net));
                    }
                } else {
                    ToastUtil.showShort((Activity)context,context.getString(R.string.fail_net));
                }
            }

            // Success carries the tag "login" with uhome_access_token and uhome_user_id from the
            // response; a missing key reaches the view as null.
            @Override
            public void onNext(Map<String, String> result) {
                ((LoginView)baseView).loginSuccess("login", result.get("uhome_access_token"), result.get("uhome_user_id"));
            }
        }));
    }

    /**
     * 三方登录
     * @param baseUrl
     * @param client_id
     * @param client_secret
     * @param grant_type
     * @param connection
     * @param username
     * @param password
     * @param social_type
     * @param social_open_id
     * @param social_access_token
     * @param social_extra
     * @param type_uhome
     * @param uhome_client_id
     * @param uhome_app_id
     * @param uhome_sign
     */
    @Override
    public void thirdLogin(String baseUrl, String client_id, String client_secret, String grant_type, String connection, String username, String password, String social_type, String social_open_id, String social_access_token, String social_extra, String type_uhome, String uhome_client_id, String uhome_app_id, String uhome_sign) {
        // Every error only calls onFailure("thirdLogin", ""), with no parsing or toast. Success
        // reports to the view with the tag "refreshLogin", the same tag the refresh paths use.
        mCompositeSubscription.add(loginModel.thirdLogin(baseUrl,client_id,client_secret,grant_type,connection,username,password,social_type,social_open_id,social_access_token,social_extra,type_uhome,uhome_client_id,uhome_app_id,uhome_sign).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Map<String, String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                baseView.onFailure("thirdLogin","");
            }

            @Override
            public void onNext(Map<String, String> result) {
                ((LoginView)baseView).loginSuccess("refreshLogin", result.get("uhome_access_token"), result.get("uhome_user_id"));
            }
        }));
    }

    /**
     * 登录
     * @param baseUrl
     * @param client_id
     * @param client_secret
     * @param grant_type
     * @param connection
     * @param username
     * @param password
     * @param type_uhome
     * @param uhome_client_id
     * @param uhome_app_id
     * @param uhome_sign
     * @param captcha_token
     * @param captcha_answer
     */
    @Override
    public void login(String baseUrl, String client_id, String client_secret, String grant_type, String connection, String username, String password, String type_uhome, String uhome_client_id, String uhome_app_id, String uhome_sign, String captcha_token, String captcha_answer) {
        // Same as quickLogin, plus captcha_token and captcha_answer for the case where the server
        // has asked for a captcha.
        mCompositeSubscription.add(loginModel.login(baseUrl,client_id,client_secret,grant_type,connection,username,password,type_uhome,uhome_client_id,uhome_app_id,uhome_sign,captcha_token,captcha_answer).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Map<String, String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The tag "login" is sent first. A captcha_required response then sends a second
                // onFailure with a different tag.
                baseView.onFailure("login", "");
                if(e instanceof HttpException){
                    ResponseBody body = ((HttpException) e).response().errorBody();
                    try {
                        final Gson gson = new Gson();
                        Map<String,String> errorMsg = gson.fromJson(body.string(), Map.class);
                        // bad_credentials opens the two-button password-error dialog.
                        // account_locked uses the one-button dialog. The other known codes are
                        // toasts.
                        if (errorMsg.get("error").equals("bad_credentials")) {
                            loginErrorDialog();
                        } else if (errorMsg.get("error").equals("username_not_found")) {
                            ToastUtil.showShort((Activity) context, context.getString(R.string.login_user_not_found));
                        } else if (errorMsg.get("error").equals("not_verified")) {
                            ToastUtil.showShort((Activity)context,context.getString(R.string.login_user_verified));
                        } else if (errorMsg.get("error").equals("account_locked")) {
                            singleDialog(R.string.accout_locked);
                        } else if (errorMsg.get("error").equals("captcha_required")) {
                            // Passes the captcha_image from the error body as the second argument
                            // under the tag "login_required", so the view gets a new image without
                            // calling verificationCode.
                            baseView.onFailure("login_required",errorMsg.get("captcha_image"));
                            ToastUtil.showShort((Activity) context, context.getString(R.string.user_verifationcode_wrong));
                        }else {
                            ToastUtil.showShort((Activity)context,context.getString(R.string.fail_net));
                        }
                    } catch (IOException | RuntimeException IOe) {
                        IOe.printStackTrace();
                        ToastUtil.showShort((Activity)context,context.getString(R.string.fail_net));
                    }
                } else {
                    ToastUtil.showShort((Activity)context,context.getString(R.string.fail_net));
                }
            }

            @Override
            public void onNext(Map<String, String> result) {
                ((LoginView)baseView).loginSuccess("login", result.get("uhome_access_token"), result.get("uhome_user_id"));
            }
        }));
    }

    /**
     * 登录提示框
     */
    private void loginErrorDialog() {
        // Both buttons have empty click listeners; this class takes no action on either choice.
        new AlertDialog(context).builder().setMsg(context.getString(R.string.login_psw_error)).setPositiveButton(context.getString(R.string.forgot_password), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).setNegativeButton(context.getString(R.string.ensure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * Takes a string resource id, such as R.string.accout_locked, and shows it with a single
     * ensure button whose listener is empty.
     */
    private void singleDialog(int message){
        new AlertDialog(context).builder().setMsg(context.getString(message)).setNegativeButton(context.getString(R.string.ensure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * 刷新登录
     * @param baseUrl
     * @param client_id
     * @param client_secret
     * @param grant_type
     * @param refresh_token
     * @param type_uhome
     * @param uhome_client_id
     * @param uhome_app_id
     * @param uhome_sign
     */
    @Override
    public void refreshLogin(String baseUrl, String client_id, String client_secret, String grant_type, String refresh_token, String type_uhome, String uhome_client_id, String uhome_app_id, String uhome_sign) {
        // Sends the stored refresh_token instead of a username and password. Every error only
        // calls onFailure("refreshLogin", ""), and success uses the same tag.
        mCompositeSubscription.add(loginModel.refreshLogin(baseUrl,client_id,client_secret,grant_type,refresh_token,type_uhome,uhome_client_id,uhome_app_id,uhome_sign).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Map<String, String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                baseView.onFailure("refreshLogin","");
            }

            @Override
            public void onNext(Map<String, String> result) {
                ((LoginView)baseView).loginSuccess("refreshLogin", result.get("uhome_access_token"), result.get("uhome_user_id"));
            }
        }));
    }

    /**
     * 刷新三方登录
     * @param baseUrl
     * @param client_id
     * @param client_secret
     * @param grant_type
     * @param refresh_token
     * @param social_type
     * @param social_open_id
     * @param social_access_token
     * @param social_extra
     * @param type_uhome
     * @param uhome_client_id
     * @param uhome_app_id
     * @param uhome_sign
     */
    @Override
    public void refreshThirdLogin(String baseUrl, String client_id, String client_secret, String grant_type,  String refresh_token, String social_type, String social_open_id, String social_access_token, String social_extra, String type_uhome, String uhome_client_id, String uhome_app_id, String uhome_sign) {
        // Same as refreshLogin, plus the social account fields. Errors are passed to the view as
        // onFailure calls, with a reason code in the second argument.
        mCompositeSubscription.add(loginModel.refreshThirdLogin(baseUrl,client_id,client_secret,grant_type,refresh_token,social_type,social_open_id,social_access_token,social_extra,type_uhome,uhome_client_id,uhome_app_id,uhome_sign).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Map<String, String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Every error reaches the view here, with no toast.
                if(e instanceof HttpException) {
                    ResponseBody body = ((HttpException) e).response().errorBody();
                    try {
                        final Gson gson = new Gson();
                        Map<String, String> errorMsg = gson.fromJson(body.string(), Map.class);

                        // Only social_connection_null sets the second argument to "not". Other
                        // codes, unreadable bodies and non-HTTP errors all send "".
                        if (errorMsg.get("error").equals("social_connection_null")) {
                            baseView.onFailure("thirdRefresh", "not");
                        } else {
                            baseView.onFailure("thirdRefresh", "");
                        }
                    } catch (IOException | RuntimeException IOe){
                        IOe.printStackTrace();
                        baseView.onFailure("thirdRefresh", "");
                    }
                } else {
                    baseView.onFailure("thirdRefresh", "");
                }
            }

            @Override
            public void onNext(Map<String, String> result) {
                ((LoginView)baseView).loginSuccess("refreshLogin", result.get("uhome_access_token"), result.get("uhome_user_id"));
            }
        }));
    }

    /**
     * 退出登录（空实现）
     * @param baseUrl
     * @param uhome_client_id
     * @param uhome_app_id
     * @param uhome_sign
     * @param uhome_token
     */
    @Override
    public void quit(String baseUrl, String uhome_client_id, String uhome_app_id, String uhome_sign, String uhome_token) {
    }

    /**
     * 注册
     * @param baseUrl
     * @param phone
     * @param code
     * @param password
     */
    @Override
    public void register(String baseUrl, String phone, String code, String password) {
        // Submits the phone, SMS code and password. Success only calls registerSuccess(), with
        // nothing read from the response except the logged value.
        mCompositeSubscription.add(loginModel.register(context,baseUrl,phone,code,password).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Map<String, String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Reported with an empty tag, as smsCode does, before any toast is chosen.
                baseView.onFailure("","");
                if(e instanceof HttpException){
                    ResponseBody body = ((HttpException) e).response().errorBody();
                    try {
                        final Gson gson = new Gson();
                        Map<String,String> errorMsg = gson.fromJson(body.string(),Map.class);

                        // Three server codes have their own messages: mismatched code, invalid
                        // password and expired code. Any other code falls to fail_net.
                        if (errorMsg.get("error").equals("verification_code_not_match")) {
                            ToastUtil.showShort((Activity)context,context.getString(R.string.code_wrong));
                        } else if (errorMsg.get("error").equals("invalid_password")) {
                            ToastUtil.showShort((Activity)context,context.getString(R.string.passwords_invalid));
                        } else if (errorMsg.get("error").equals("verification_code_expired")) {
                            ToastUtil.showShort((Activity)context,context.getString(R.string.code_expired));
                        } else {
                            ToastUtil.showShort((Activity)context,context.getString(R.string.fail_net));
                        }
                    } catch (IOException | RuntimeException IOe){
                        ToastUtil.showShort((Activity)context,context.getString(R.string.fail_net));
                        IOe.printStackTrace();
                    }
                } else {
                    ToastUtil.showShort((Activity)context,context.getString(R.string.fail_net));
                }
            }

            @Override
            public void onNext(Map<String, String> result) {
                // Logs the response's "success" value at error level for debugging; the view is
                // told of success whatever that value is.
                Log.e("activity_login_register",result.get("success"));
                ((LoginView)baseView).registerSuccess();
            }
        }));
    }

    /**
     * Fetches the user profile with the token and user id from a login, and records the phone
     * number locally once the fetch succeeds.
     */
    @Override
    public void getUserInfo(String baseUrl, String phone, String uhomeToken, String uhomeUserId) {
        // Errors only call onFailure("getuserInfo", ""). The phone parameter is captured by onNext
        // for the used-numbers list.
        mCompositeSubscription.add(loginModel.getUserInfo(context,baseUrl,phone,uhomeToken,uhomeUserId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UserInfoResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                baseView.onFailure("getuserInfo", "");
            }

            @Override
            public void onNext(UserInfoResult userInfoResult) {
                // 记录已登录过的手机号，以逗号分隔，最近使用的放在末尾
                String tmp = PreferencesUtils.getStringFile(context,ConstantUtil.USEDPHONE_FILE,ConstantUtil.USED_PHONE);
                // Empty list: the phone becomes the only entry, e.g. "" becomes "138".
                if ("".equals(tmp)){
                    PreferencesUtils.putString(context,ConstantUtil.USEDPHONE_FILE,ConstantUtil.USED_PHONE,
                            phone);
                }else{
                    // The phone is found after a comma, so it is moved to the end. For tmp
                    // "111,222,333" and phone "222": removing ",222" leaves "111,333", and
                    // "111,333,222" is stored.
                    if(tmp.contains("," + phone)){
                        tmp = tmp.replace("," + phone,"");
                        PreferencesUtils.putString(context,ConstantUtil.USEDPHONE_FILE,ConstantUtil.USED_PHONE,
                                tmp + "," + phone);
                    }else if(tmp.contains(phone + ",")){
                        // The phone is the first entry. For tmp "222,333", there is no ",222", but
                        // "222," is present; removing it leaves "333", and "333,222" is stored.
                        tmp = tmp.replace(phone + ",","");
                        PreferencesUtils.putString(context,ConstantUtil.USEDPHONE_FILE,ConstantUtil.USED_PHONE,
                                tmp + "," + phone);
                    }else if(tmp.contains(phone)){
                        // Reached when the stored list is this phone alone, e.g. tmp "222" for
                        // phone "222"; the list is rewritten as just "222".
                        PreferencesUtils.putString(context,ConstantUtil.USEDPHONE_FILE,ConstantUtil.USED_PHONE,
                                phone);
                    }else{
                        // A new number is appended: tmp "111,222" with phone "333" becomes
                        // "111,222,333".
                        PreferencesUtils.putString(context,ConstantUtil.USEDPHONE_FILE,ConstantUtil.USED_PHONE,
                                tmp + "," + phone);
                    }
                }

                // These two flags use the putString overload without a file name, unlike the
                // used-phone list. Both are written before the view is given the user info.
                PreferencesUtils.putString(context, ConstantUtil.LOGIN_REGISTER,"yes");

                PreferencesUtils.putString(context, ConstantUtil.HOME_FIRSTIN,"yes");

                ((LoginView)baseView).getUserInfo(userInfoResult);
            }
        }));
    }
}
