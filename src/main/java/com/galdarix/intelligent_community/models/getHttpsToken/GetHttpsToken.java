/*
 * Fetches an access token and reports the outcome to the caller's Handler as an empty message
 * whose what is SUCCESS or FAIL. The request body carries the app key and secret from EnvUtils and
 * is sent to the HTTPSURI base url on the io scheduler, with the reply handled on the main thread.
 * Only a SucCode reply with a non-empty token succeeds. That token is then passed to
 * PreferencesUtils.putString under NET_FILE and NET_TOKEN.
 */
package com.galdarix.intelligent_community.models.getHttpsToken;

import android.content.Context;
import android.os.Handler;

import com.galdarix.intelligent_community.net.RetrofitFactory;
import com.galdarix.intelligent_community.utils.EnvUtils;

import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.utils.ConstantUtil;
import community.haier.com.base.utils.PreferencesUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetHttpsToken {

    /**
     * Values of Message.what that the handler receives.
     */
    public static final int SUCCESS = 200;
    public static final int FAIL = 400;

    public static void getAccess(final Context context, final Handler handler){
        HttpsBody body = new HttpsBody(EnvUtils.getInstance().getAppKey(), EnvUtils.getInstance().getAppSecret());
        Observable<HttpsResult> modeObservable = RetrofitFactory.getInstance().getCustomHaierAPi(HttpConstant.HTTPSURI)
                .httpsToken(body);
        // The returned Subscription is discarded, so nothing here cancels the request.
        modeObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpsResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        handler.sendEmptyMessage(FAIL);
                    }

                    @Override
                    public void onNext(HttpsResult httpsResult) {
                        if(httpsResult.getRetCode().equals(HttpConstant.SucCode)){
                            String accessToken = httpsResult.getData().getToken();
                            // An empty token is handled like a failed reply, so FAIL covers thrown
                            // errors, non-success codes and empty tokens alike.
                            if(accessToken.equals("")){
                                handler.sendEmptyMessage(FAIL);
                            }else{
                                handler.sendEmptyMessage(SUCCESS);
                                PreferencesUtils.putString(context,ConstantUtil.NET_FILE,ConstantUtil.NET_TOKEN,accessToken);
                            }
                        }else{
                            handler.sendEmptyMessage(FAIL);
                        }
                    }
                });
    }
}
