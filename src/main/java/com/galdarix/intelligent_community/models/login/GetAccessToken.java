/*
 * Requests a client-credentials token using the client id and secret from HttpConstant, running
 * the network call on an IO thread and delivering the result on the main thread. The token and its
 * type are handed to ShequSPUtil. The outcome goes to the caller's Handler as a single SUCCESS or
 * FAIL message, so callers start their next request from handleMessage.
 */
package com.galdarix.intelligent_community.models.login;

import android.content.Context;
import android.os.Handler;

import com.galdarix.intelligent_community.constants.SharedPreferenceConstant;
import com.galdarix.intelligent_community.net.HttpConstant;
import com.galdarix.intelligent_community.net.RetrofitFactory;
import com.galdarix.intelligent_community.utils.ShequSPUtil;

import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetAccessToken {
    /**
     * Values sent as msg.what; LoginActivity treats SUCCESS as success and anything else as
     * failure.
     */
    public static final int SUCCESS = 200;
    public static final int FAIL = 400;

    public static void getAccess(final Context context, final Handler handler) {
        RetrofitFactory.getInstance().getCustomHaierAPi(HttpConstant.PRODUCTURL)
                .getToken(HttpConstant.CLIENTID, HttpConstant.CLIENTSECRET, "client_credentials")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Map<String, String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or response errors end here, and onCompleted sends nothing.
                        handler.sendEmptyMessage(FAIL);
                    }

                    @Override
                    public void onNext(Map<String, String> result) {
                        String access_token = result.get("access_token");
                        // Both values are stored before the empty check, so an empty token still
                        // overwrites the stored one.
                        ShequSPUtil.setString(context, SharedPreferenceConstant.access_token,
                                access_token);
                        ShequSPUtil.setString(context, SharedPreferenceConstant.token_type,
                                result.get("token_type"));
                        // A response without a usable token counts as failure, even though the
                        // request itself succeeded.
                        if (access_token.equals("")) {
                            handler.sendEmptyMessage(FAIL);
                        } else {
                            handler.sendEmptyMessage(SUCCESS);
                        }
                    }
                });

    }

    public static void refreshLogin(final Context context, final Handler handler) {
    }

}
