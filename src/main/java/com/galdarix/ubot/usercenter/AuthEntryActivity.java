/*
 * Receives the user-center authorization result, exchanges its code for an access token and
 * completes login before opening MainActivity. onCreate hands the launching intent to
 * UserCenterApi, with this activity as the handler. onResp then either requests a token or
 * broadcasts a Login_Error intent for three known failure messages. On token success loadLoginnew
 * stores the phone number from user info, sets the token and user id on the shared open-API
 * manager and saves both to preferences. It then calls GotoMainActivity, which starts
 * UsdkConnectService and opens MainActivity one second later.
 */
package com.galdarix.ubot.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.galdarix.ubot.BaseApplication;
import com.galdarix.ubot.services.UsdkConnectService;
import com.galdarix.ubot.ui.MainActivity;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.PreferencesUtils;
import com.galdarix.ubot.utils.SharedPreferenceUtil;
import com.galdarix.ubot.utils.UsdkUtil;
import com.galdarix.ubot.widget.AlertDialog;
import com.galdarix.uhome.upcloud.api.openapi.bean.request.userinterface.UserNewLoginToTokenBeanReq;
import com.galdarix.uhome.upcloud.api.openapi.bean.response.userinterface.UserNewLoginToTokenBeanResp;
import com.galdarix.uhome.upcloud.callback.UpCloudResponseCallback;
import com.galdarix.uhome.upcloud.exception.UpCloudParameterException;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.galdarix.user.center.OAuth.IHAPIEventHanlder;
import com.galdarix.user.center.model.AccessToken;
import com.galdarix.user.center.model.BaseError;
import com.galdarix.user.center.model.modelbase.SendAuth;
import com.galdarix.user.center.openapi.UserCenterApi;
import com.galdarix.user.center.openapi.handler.ClientTokenCallHandler;
import com.galdarix.user.center.openapi.handler.UserInfoCallHandler;

public class AuthEntryActivity extends Activity implements IHAPIEventHanlder {

    private UsdkUtil usdkUtil = BaseApplication.getUsdkUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the launching intent to UserCenterApi together with this activity as the
        // IHAPIEventHanlder whose onResp handles the authorization response.
        UserCenterApi.handlerIntent(getIntent(), this);
    }
    @Override
    public void onResp(SendAuth.Resp resp) {
        // Error code 0 means resp.getCode() carries an authorization code to exchange for an
        // access token; any other code is classified only by its message text.
        if (resp.getErrorCode() == 0) {
            LogUtil.d("授权码0");
            UserCenterApi.getAccessToken(resp.getCode(), new ClientTokenCallHandler() {
                @Override
                public void onSuccess(AccessToken accessToken) {
                    LogUtil.d("授权码");
                    LogUtil.d("授权码");
                    // finish() right after this closes the activity, while the navigation that
                    // GotoMainActivity posts still runs a second later from its own runnable.
                    loadLoginnew(accessToken.getUhome_access_token(),accessToken.getUhome_user_id());
                    finish();
                }

                @Override
                public void onFailed(BaseError error) {
                    LogUtil.d("授权码fail");
                    finish();
                }
            });
        } else {
            String codefromwho = resp.getErrorMsg();
            LogUtil.d("授权码",    "errorMsg=" + codefromwho);
            // Only three exact messages map to broadcast types: user cancelled is 1, no internet
            // connection is 2, timeout is 3; any other message finishes without a broadcast.
            if(codefromwho.equals("User authorization failed (user_cancelled)")){
                send_login_message(1);
            }else if(codefromwho.equals("User authorization failed (net::ERR_INTERNET_DISCONNECTED)")){
                //无网络连接的动作
                send_login_message(2);
            }else if(codefromwho.equals("User authorization failed (timeout)")){
                send_login_message(3);
            }
            finish();
        }
    }

    private void GotoMainActivity() {
        // The service starts before the 1000 ms delay; the posted runnable then clears
        // newloginactivityList through UsdkUtil.delete, opens MainActivity with a fade transition
        // and finishes this activity.
        startService(new Intent(this, UsdkConnectService.class));
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseApplication.getUsdkUtil().delete(BaseApplication.getUsdkUtil().newloginactivityList);
                Intent intent = new Intent();
                intent.setClass(AuthEntryActivity.this, MainActivity.class);
                AuthEntryActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                AuthEntryActivity.this.startActivity(intent);
                AuthEntryActivity.this.finish();
            }
        }, 1000);
    }
    public void send_login_message(int type){
        Intent mIntent =null;
        usdkUtil.getClass();
        // Receivers of the Login_Error action read the int extra type, 1 to 3 as chosen in onResp.
        mIntent =new Intent("Login_Error");
        mIntent.putExtra("type", type);
        sendBroadcast(mIntent);
    }
    public void ShowDialog(String message) {
        new AlertDialog(this).builder().setTitle("提示").setMsg(message)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The process exits only from the stop callback, so exit waits until the
                        // uSDK reports back; the cancel button's handler does nothing.
                        uSDKManager.getSingleInstance().stopSDK(new IuSDKCallback() {
                            @Override
                            public void onCallback(uSDKErrorConst uSDKErrorConst) {
                                System.exit(0);
                            }
                        });
                    }
                }).show();
    }
    /**
     * @Description 里面对登录进行判定。
     */

    private void loadLogin(String token) {
        UserCenterApi.getUserInfo(new UserInfoCallHandler() {
            @Override
            public void onSuccess(String userInfo) {
                // Cuts the phone number out of the raw user-info text: for
                // "phone_number":"123","phone_number_verified" the start skips the 15 characters
                // of phone_number":" and the end backs 3 characters off phone_number_verified,
                // giving 123.
                String phonenumall = userInfo.substring(userInfo.indexOf("phone_number") + ("phone_number\":\"").length(), userInfo.indexOf("phone_number_verified") - 3);
                SharedPreferenceUtil.setSharedStringData(BaseApplication.getContext(), "phone_num", phonenumall);
                LogUtil.d("用户手机号---" + phonenumall);
            }
            @Override
            public void onFailed(BaseError error) {
            }
        });
        UsdkUtil mUsdkService = BaseApplication.getUsdkUtil();
        // Runs the token exchange only when the open-API manager exists; otherwise only the
        // user-info request above is made and nothing navigates.
        if(mUsdkService.mOpenApiManager != null) {
            UserNewLoginToTokenBeanReq userNewLoginToTokenBeanReq = new UserNewLoginToTokenBeanReq(token);
            final UpCloudResponseCallback<UserNewLoginToTokenBeanResp> callback = new UpCloudResponseCallback<UserNewLoginToTokenBeanResp>() {
                @Override
                public void onFailure(Throwable e) {
                    LogUtil.d("登录失败了"  + "---" + e.getStackTrace());
                    Toast.makeText(AuthEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onSuccess(UserNewLoginToTokenBeanResp resp) {
                    LogUtil.d("登录成功了。。。。。。。。。。。。");
                    // Saves the cloud's access token and openId under the same keys loadLoginnew
                    // uses, then navigates; onFailure above only shows a toast and leaves this
                    // activity open.
                    PreferencesUtils.putString(BaseApplication.getContext(), "accessToken_lgsus", resp.accessToken);
                    PreferencesUtils.putString(BaseApplication.getContext(), "openid_lgsus", resp.openId);
                    LogUtil.d("login_checklogin_checklogin");
                    LogUtil.d("login_checklogin_checklogin" + resp.openId);
                    GotoMainActivity();
                }
            };
            try {
                mUsdkService.mOpenApiManager.userNewLogintogetToken(token, callback);
            } catch (UpCloudParameterException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadLoginnew(String uhome_access_token,String uhome_user_id) {
        UserCenterApi.getUserInfo(new UserInfoCallHandler() {
            @Override
            public void onSuccess(String userInfo) {
                int start = userInfo.indexOf("phone_number") + ("phone_number\":\"").length();
                int end = userInfo.indexOf("phone_number_verified") - 3;
                // When phone_number_verified is absent, indexOf gives -1, so end is -4 and below
                // start; returning here skips storing rather than letting substring throw.
                if (end < start) {
                    return;
                }
                String phonenumall = userInfo.substring(start, end);
                SharedPreferenceUtil.setSharedStringData(BaseApplication.getContext(), "phone_num", phonenumall);
                LogUtil.d("用户手机号---" + phonenumall);
            }

            @Override
            public void onFailed(BaseError error) {

            }
        });
        // Sets the token on the manager directly instead of exchanging it as loadLogin does; the
        // argument order is user id first, then token.
        usdkUtil.mOpenApiManager.settokenanduserid(uhome_user_id,uhome_access_token);
        LogUtil.d("登录成功了。。。。。。。。。。。。");
        // Under these keys the values are the user-center token and user id, where loadLogin
        // stores the cloud's accessToken and openId.
        PreferencesUtils.putString(BaseApplication.getContext(), "accessToken_lgsus", uhome_access_token);
        PreferencesUtils.putString(BaseApplication.getContext(), "openid_lgsus", uhome_user_id);
        LogUtil.d("login_checklogin_checklogin");
        LogUtil.d("login_checklogin_checklogin" + uhome_user_id);
        GotoMainActivity();
    }
}
