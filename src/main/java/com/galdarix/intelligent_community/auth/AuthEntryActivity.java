/*
 * Turns the result of a user-center authorization into a logged-in session in this app. onCreate
 * finishes the activities tracked by BaseActivity.mActivityManager and hands the launch intent to
 * UserCenterApi, and the result comes back through onResp. On success a chain of nested callbacks
 * runs in order: the code is exchanged for a user-center access token, that token for a cloud
 * access token and openId through the uSDK open API manager, then the user-center profile is read,
 * and finally fetchInfo is called on the app's own backend. Failures along the chain are reported
 * through LoginUtil.loginFail. Full success saves the user info and calls gotoNextActivity, which
 * opens the main screen or the community chooser after one second.
 */
package com.galdarix.intelligent_community.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.BaseActivity;
import com.galdarix.intelligent_community.bean.NewLoginReturnBean;
import com.galdarix.intelligent_community.models.choosecommunity.activity.NUCommunityChooseActivity;
import com.galdarix.intelligent_community.service.ApiService;
import com.galdarix.intelligent_community.service.BaseSubscriber;
import com.galdarix.intelligent_community.service.RxhttpUtils;
import com.galdarix.intelligent_community.ui.MainActivity;
import com.galdarix.intelligent_community.utils.LoginUtil;
import com.galdarix.intelligent_community.utils.NetworkUtils;
import com.galdarix.intelligent_community.utils.ShequSPUtil;
import com.galdarix.intelligent_community.utils.UserInfoUtil;
import com.galdarix.intelligent_community.weex.module.GetuiModule;
import com.galdarix.intelligent_community.weex.module.WXUserInfoModule;
import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.PreferencesUtils;
import com.galdarix.ubot.utils.ProcessUtil;
import com.galdarix.ubot.utils.ToastUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.UserNewLoginToTokenBeanResp;
import com.galdarix.uhome.upcloud.callback.UpCloudResponseCallback;
import com.galdarix.uhome.upcloud.exception.UpCloudParameterException;
import com.galdarix.user.center.OAuth.IHAPIEventHanlder;
import com.galdarix.user.center.model.AccessToken;
import com.galdarix.user.center.model.BaseError;
import com.galdarix.user.center.model.modelbase.SendAuth;
import com.galdarix.user.center.openapi.UserCenterApi;
import com.galdarix.user.center.openapi.handler.ClientTokenCallHandler;
import com.galdarix.user.center.openapi.handler.UserInfoCallHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权登录启动页面
 */
public class AuthEntryActivity extends Activity implements IHAPIEventHanlder {

    /**
     * Static reference to the latest instance, assigned in onCreate and used in onResp as the
     * context for the network check and the toast.
     */
    public static Activity mActivity;//用于判断网络是否可用的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        mActivity = AuthEntryActivity.this;
        // Closes the activities tracked by the shared manager before the authorization result is
        // handled.
        BaseActivity.mActivityManager.finishAll();//销毁所有activity

        // Passes this activity as the IHAPIEventHanlder, so the authorization response is
        // delivered to onResp.
        UserCenterApi.handlerIntent(getIntent(), this);
    }

    @Override
    public void onResp(final SendAuth.Resp resp) {
        LogUtil.e("login", "5.1  onResp  code:" + resp.getErrorCode());
        // An error code of 0 is the success path. Any other code finishes this screen, and shows a
        // toast first only when no network is available.
        if (resp.getErrorCode() == 0) {
            String code = resp.getCode();
            // Exchanges the one-time authorization code for a user-center access token.
            UserCenterApi.getAccessToken(code, new ClientTokenCallHandler() {
                @Override
                public void onSuccess(AccessToken token) {
                    LogUtil.e("login", "6.1  getAccessToken成功");
                    // The progress dialog opens here, so later failure paths close it before
                    // reporting the failure.
                    ProcessUtil.showProcessDialog(AuthEntryActivity.this, "正在登录...");
                    String accessToken = token.getAccess_token();
                    loadLogin(accessToken);
                }

                @Override
                public void onFailed(BaseError error) {
                    LoginUtil.loginFail(AuthEntryActivity.this);
                }
            });

        } else {
            if (!NetworkUtils.isNetworkAvailable(mActivity)) {//判断网络状态
                ToastUtil.showShort(mActivity, "无法连接到互联网，请稍后重试！");
            }
            finish();
        }

    }

    /**
     * userNewLogin 海尔授权登录
     *
     * @param token 用户中心返回的 access token
     */
    private void loadLogin(String token) {
        UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();
        // The whole cloud login runs only when the open API manager exists. Otherwise the method
        // returns without calling any callback.
        if (usdkUtil.mOpenApiManager != null) {

            UpCloudResponseCallback<UserNewLoginToTokenBeanResp> upCloudResponseCallback = new UpCloudResponseCallback<UserNewLoginToTokenBeanResp>() {
                @Override
                public void onFailure(final Throwable throwable) {
                    LogUtil.e("login", "7.1  userNewLogintogetToken失败:" + throwable.getMessage());
                    ProcessUtil.closeProcessDialog();
                    LoginUtil.loginFail(AuthEntryActivity.this);
                }

                @Override
                public void onSuccess(final UserNewLoginToTokenBeanResp userNewLoginToTokenBeanResp) {
                    LogUtil.e("login", "7.2  userNewLogintogetToken成功  openId=" + userNewLoginToTokenBeanResp.openId);
                    // The cloud access token and openId are stored under these preference keys for
                    // later reads.
                    PreferencesUtils.putString(BaseApplication.getContext(), "accessToken_lgsus", userNewLoginToTokenBeanResp.accessToken);//保存accessToken到本地
                    PreferencesUtils.putString(BaseApplication.getContext(), "openid_lgsus", userNewLoginToTokenBeanResp.openId);//保存openId到本地

                    UserCenterApi.getUserInfo(new UserInfoCallHandler() {
                        @Override
                        public void onSuccess(String userinfo) {
                            LogUtil.d("用户信息---" + userinfo + ":openid :" + userNewLoginToTokenBeanResp.openId);
                            LogUtil.e("login", "8.1  getUserInfo成功 " + userinfo.toString());

                            try {
                                JSONObject jsonObject = new JSONObject(userinfo);

                                // optString returns an empty string instead of throwing when a key
                                // is absent, so missing profile fields reach fetchInfo as empty
                                // values.
                                String phonenum = jsonObject.optString("phone_number");
                                // user_id is the cloud openId and token is the cloud access token,
                                // not the user-center token passed into loadLogin.
                                String user_id = userNewLoginToTokenBeanResp.openId;
                                String username = jsonObject.optString("username");
                                String token = userNewLoginToTokenBeanResp.accessToken;

                                ShequSPUtil.setString(BaseApplication.getContext(), "phone_num", phonenum);

                                //请求接口获取用户详细信息
                                ApiService apiService = RxhttpUtils.getInstance(AuthEntryActivity.this).create(ApiService.class);
                                // Sends phone number, cloud token, username and openId to the
                                // backend. The result arrives in onNext, and network or parse
                                // errors arrive in onError.
                                RxhttpUtils.getInstance(AuthEntryActivity.this)
                                        .call(apiService.fetchInfo(phonenum, token, username, user_id), new BaseSubscriber<NewLoginReturnBean>(AuthEntryActivity.this) {
                                            @Override
                                            public void onStart() {

                                            }

                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                LogUtil.e("login", "9.1  fetchInfo失败 " + e.getMessage());
                                                ProcessUtil.closeProcessDialog();
                                                LoginUtil.loginFail(AuthEntryActivity.this);
                                            }

                                            @Override
                                            public void onNext(NewLoginReturnBean newLoginReturnBean) {
                                                LogUtil.e("login", "9.2  fetchInfo成功: " + newLoginReturnBean.toString());
                                                NewLoginReturnBean.DataEntity returnBean = newLoginReturnBean.getData();
                                                //保存数据
                                                if (returnBean == null) {
                                                    ProcessUtil.closeProcessDialog();
                                                    LoginUtil.loginFail(AuthEntryActivity.this);
                                                } else {
                                                    // Runs before gotoNextActivity, which chooses the
                                                    // next screen from UserInfoUtil.getCommunity_id().
                                                    WXUserInfoModule.saveUserInfoLocal(returnBean);

                                                    gotoNextActivity();//跳转
                                                }

                                            }
                                        });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(BaseError error) {
                            LogUtil.e("login", "8.2  getUserInfo失败 ");
                            ProcessUtil.closeProcessDialog();
                            LoginUtil.loginFail(AuthEntryActivity.this);
                        }
                    });

                }
            };

            try {
                // userNewLogintogetToken can throw UpCloudParameterException synchronously. In
                // that case it is only printed and no callback runs.
                usdkUtil.mOpenApiManager.userNewLogintogetToken(token, upCloudResponseCallback);
            } catch (UpCloudParameterException e) {
                e.printStackTrace();
            }

        }
    }

    private void gotoNextActivity() {
        ProcessUtil.closeProcessDialog();
        Handler handler = new Handler();
        final Intent intent = new Intent();

        // bindAlias and loginRongIM run once per successful login, before navigation.
        GetuiModule getuiModule = new GetuiModule();
        getuiModule.bindAlias();//绑定个推
        getuiModule.loginRongIM();//登录融云

        // TextUtils.isEmpty is true for both null and "", so only a non-empty community id leads
        // to MainActivity.
        if (!TextUtils.isEmpty(UserInfoUtil.getCommunity_id())) { //跳至主界面
            intent.setClass(this, MainActivity.class);
            LogUtil.e("login", "10.1  跳至主界面 ");
        } else { //跳至小区选择界面
            intent.setClass(this, NUCommunityChooseActivity.class);
            LogUtil.e("login", "10.2  跳至weex界面 ");
        }

        // The success flag is set right away, before the delayed navigation below runs.
        LoginUtil.isLoginSuccess = true;//是否已经登陆
        // After a 1000 ms delay, the activities in newloginactivityList are removed, the chosen
        // screen is started, and this activity finishes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //关闭登录相关页面后跳转
                BaseApplication.getUsdkUtil().delete(BaseApplication.getUsdkUtil().newloginactivityList);
                AuthEntryActivity.this.startActivity(intent);
                AuthEntryActivity.this.finish();
            }
        }, 1000);
    }

}
