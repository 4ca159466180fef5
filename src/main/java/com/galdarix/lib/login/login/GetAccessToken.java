/*
 * Fetches an access token with the client-credentials grant and reports the outcome to a Handler.
 * The request runs on the io scheduler and its result is delivered on the main thread. There, the
 * access_token and token_type values are saved to preferences, and SUCCESS or FAIL is sent as an
 * empty message; a request error also sends FAIL.
 */
package com.galdarix.lib.login.login;

import android.content.Context;
import android.os.Handler;

import com.galdarix.lib.login.net.RetrofitLogin;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.utils.ConstantUtil;
import community.haier.com.base.utils.PreferencesUtils;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 获取AccessToken的封装类
 * <p>
 * context    获取context便于获取SharedPreferences方便保存和读取AccessToken
 * handler    获取handler便于发送是否获取AccessToken成功的消息提示
 */
public class GetAccessToken {

    /**
     * Message codes sent to the caller's Handler and read back from Message.what.
     */
    public static final int SUCCESS = 200;
    public static final int FAIL = 400;

    public static void getAccess(final Context context, final Handler handler){
        RetrofitLogin.getInstance().getCustomHaierAPi(HttpConstant.PRODUCTURL)
            .getToken(HttpConstant.CLIENTID,HttpConstant.CLIENTSECRET,"client_credentials")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<Map<String, String>>() {
                @Override
                public void onCompleted() {
                }
                @Override
                public void onError(Throwable e) {
                    handler.sendEmptyMessage(FAIL);
                }
                @Override
                public void onNext(Map<String, String> stringStringMap) {
                    String accessToken = stringStringMap.get("access_token");
                    PreferencesUtils.putString(context, ConstantUtil.ACCESS_TOKEN,accessToken);
                    PreferencesUtils.putString(context,ConstantUtil.TOKEN_TYPE,stringStringMap.get("token_type"));
                    // The token is saved before this check, so an empty token is stored even
                    // though FAIL is sent.
                    if (accessToken.equals("")) {
                        handler.sendEmptyMessage(FAIL);
                    } else {
                        handler.sendEmptyMessage(SUCCESS);
                    }
                }
            });
    }
}
