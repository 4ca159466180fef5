/*
 * Connects the logged-in user to push and chat services. bindAlias ties the Getui push alias to
 * the user's mobile number. loginRongIM requests a RongIM token with the user's id, nickname and
 * photo. On a success code it calls connect, saves the token, closes every activity and opens
 * MainActivity. connect acts only in the main app process, and once connected it refreshes the
 * user's cached profile and loads users, groups and group members through UserInfoManger.
 */
package com.galdarix.intelligent_community.weex.module;

import android.content.Intent;
import android.net.Uri;

import com.galdarix.intelligent_community.App;
import com.galdarix.intelligent_community.base.BaseActivity;
import com.galdarix.intelligent_community.im.UserInfoManger;
import com.galdarix.intelligent_community.im.bean.LoginTokenBean;
import com.galdarix.intelligent_community.service.ApiService;
import com.galdarix.intelligent_community.service.BaseSubscriber;
import com.galdarix.intelligent_community.service.RxhttpUtils;
import com.galdarix.intelligent_community.ui.MainActivity;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.galdarix.ubot.utils.LogUtil;
import com.igexin.sdk.PushManager;
import com.orhanobut.logger.Logger;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import community.haier.com.base.basenet.HttpConstant;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class GetuiModule extends WXModule {
    @WXModuleAnno
    public void bindAlias() {
        Logger.d("bind getui alias");
        // This uses the application context, so it does not depend on the Weex instance.
        PushManager.getInstance().bindAlias(App.mContext, UserInfoUtil.getMobile());
    }

    @WXModuleAnno
    public void loginRongIM() {
        Logger.d("login im");
        // RxhttpUtils builds the service, and call subscribes the given subscriber to the token
        // request.
        ApiService apiService = RxhttpUtils.getInstance(App.mContext).create(ApiService.class);
        Map<String, String> map = new HashMap<>();
        map.put("userId", UserInfoUtil.getUser_id());
        map.put("name", UserInfoUtil.getNick_name());
        map.put("portraitUri", UserInfoUtil.getPhoto());
        RxhttpUtils.getInstance(App.mContext).call(apiService.getToken(map), new BaseSubscriber<LoginTokenBean>(App.mContext) {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
                LogUtil.e("hjw","4.6  完成");
            }

            @Override
            public void onError(Throwable e) {
                // A failed token request is only logged, and the user stays on the current page.
                LogUtil.e("hjw","4.1  loginRongIM失败");
            }

            @Override
            public void onNext(LoginTokenBean loginTokenBean) {
                LogUtil.e("hjw","4.2  loginRongIM成功;");
                // Any other retCode ends the flow after the log line, with no connection and no
                // navigation.
                if (loginTokenBean.getRetCode().equals(HttpConstant.SucCode)){
                    connect(loginTokenBean.getTokenContent().getToken());
                    UserInfoUtil.setRongToken(loginTokenBean.getTokenContent().getToken());
                    LogUtil.e("hjw","4.3  setRongToken成功");
                    // finishAll runs before startActivity, and the Weex context is still used to
                    // start MainActivity afterwards.
                    if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null){
                        BaseActivity.mActivityManager.finishAll();
                        LogUtil.e("hjw","4.4  跳至主界面");
                        mWXSDKInstance.getContext().startActivity(new Intent(mWXSDKInstance.getContext(), MainActivity.class));
                    }else {
                        LogUtil.e("hjw","4.5  context空");
                    }
                }
            }
        });
    }

    public void connect(String token) {
        LogUtil.e("hjw", "5.1  connect开始");
        // The package name equals the process name only in the app's main process, so a call from
        // any other process does nothing.
        if (App.mContext.getApplicationInfo().packageName.equals(App.getCurProcessName())) {
            // The manager is set up before connecting, because onSuccess calls
            // UserInfoManger.getInstance().
            UserInfoManger.init(App.mContext);
            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                /**
                 * Token 错误
                 */
                @Override
                public void onTokenIncorrect() {
                }

                /**
                 * 连接融云成功
                 * @param userid 当前用户 id
                 */
                @Override
                public void onSuccess(String userid) {

                    LogUtil.e("hjw", "5.2  connect成功:" + userid);
                    Logger.d(userid);
                    // The cache entry is built from locally stored nickname and photo, with the
                    // photo string parsed as a Uri.
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(userid, UserInfoUtil.getNick_name(), Uri.parse(UserInfoUtil.getPhoto())));
                    UserInfoManger.getInstance().getAllUserInfo();
                    UserInfoManger.getInstance().getAllChatGroup();
                    UserInfoManger.getInstance().getGroupMembers();
                    LogUtil.e("hjw", "5.4  connect成功执行结束");
                }

                /**
                 * 连接融云失败
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    // Connection failures are only logged.
                    LogUtil.e("hjw", "5.3  connect失败:" + errorCode);
                    Logger.d(errorCode);
                }
            });
        }
    }
}
