/*
 * Bridges Weex pages to Alipay payment and to the Alipay app. pay and payment each build a fresh
 * AlipayUtils bound to the hosting activity and register the JS callback on it before any request
 * is sent. They then make a server request on the io thread and handle the reply on the main
 * thread. In pay, a success code passes the returned content to AlipayUtils.pay, whose result
 * comes back through the registered callback. jumpAlipay opens the Alipay app through its URI
 * scheme if the package is installed, and shows a toast otherwise.
 */
package com.galdarix.intelligent_community.weex.module;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.galdarix.intelligent_community.alipay.AlipayUtils;
import com.galdarix.intelligent_community.base.BaseActivity;
import com.galdarix.intelligent_community.bean.AlipayRetunBean;
import com.galdarix.intelligent_community.bean.DataStringBean;
import com.galdarix.intelligent_community.service.Api;
import com.galdarix.intelligent_community.widget.ShowToast;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.orhanobut.logger.Logger;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import community.haier.com.base.basenet.HttpConstant;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class AlipayModule extends WXModule {

    /**
     * Replaced on every pay or payment call. The subscriber reads this field rather than a local,
     * so a newer call made before an older reply arrives routes the older order to the newer
     * instance and its callback.
     */
    private AlipayUtils alipayUtils;

    @WXModuleAnno
    public void pay(final String orderId, final JSCallback callback){
        Logger.d("alipay");
        // The Weex context is cast to BaseActivity, so the page must be hosted by a BaseActivity
        // or the cast throws ClassCastException.
        alipayUtils = new AlipayUtils((BaseActivity) mWXSDKInstance.getContext());
        // The listener is set before the request starts, so it is already in place when
        // alipayUtils.pay runs in onNext.
        alipayUtils.setPayCallback(new AlipayUtils.PayCallback() {
            @Override
            public void onSuccess(String result) {
                // JS receives a fixed success text and not the result string.
                callback.invoke("支付成功");
            }

            @Override
            public void onFailure(String reason) {
                Logger.d("reson:"+reason);
                callback.invoke(reason);
            }
        });

        // The request runs on the io thread and its reply is handled on the main thread, where the
        // toast and alipayUtils.pay are called.
        Observable<AlipayRetunBean> observable = Api.getDefault().pay(orderId,  UserInfoUtil.getCommunity_id());
        observable.subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AlipayRetunBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors are only logged, and the JS callback is not invoked.
                        Logger.d(e.getMessage());
                    }

                    @Override
                    public void onNext(AlipayRetunBean returnDataBean) {
                        // On any other retCode the server's retInfo is toasted, and JS gets no
                        // answer.
                        if (returnDataBean.getRetCode().equals(HttpConstant.SucCode)){
                            alipayUtils.pay(returnDataBean.getData().getContent());
                        }else {
                            ShowToast.shortToast(returnDataBean.getRetInfo());
                        }
                    }
                });
    }

    @WXModuleAnno
    public void payment(String type, final JSCallback callback){
        Logger.d("payment");
        alipayUtils = new AlipayUtils((BaseActivity) mWXSDKInstance.getContext());
        alipayUtils.setPayCallback(new AlipayUtils.PayCallback() {
            @Override
            public void onSuccess(String result) {
                callback.invoke("支付成功");
            }

            @Override
            public void onFailure(String reason) {
                callback.invoke(reason);
            }
        });

        // The community and room come from the logged-in user, and the last two arguments are
        // empty strings.
        Observable<DataStringBean> observable = Api.getDefault().payment(UserInfoUtil.getCommunity_id(),  UserInfoUtil.getRoom_id(), type, "", "");
        observable.subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DataStringBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.getMessage());
                    }

                    @Override
                    public void onNext(DataStringBean payMentReturnBean) {
                        // Neither outcome of this check invokes the JS callback in this method.
                        if (payMentReturnBean.getRetCode().equals(HttpConstant.SucCode)){
                        }
                    }
                });
    }



    /**
     *
     * 功能描述：支付宝已安装时跳转，否则提示安装
     */
    @WXModuleAnno
    public void jumpAlipay() {

        if(checkAlipayExit("com.eg.android.AlipayGphone")){
            Uri uri = Uri.parse("alipays://platformapi/startapp?appid=20000055");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mWXSDKInstance.getContext().startActivity(intent);
        }else {
            ShowToast.shortToast("请先安装支付宝");
        }
    }


    /**
     * getPackageInfo throws NameNotFoundException for a missing package, and the catch turns that
     * into false. A non-null PackageInfo means installed.
     */
    public Boolean checkAlipayExit(String packageName) {
        Boolean checkResult = false;
        try {
            PackageInfo packageInfo = mWXSDKInstance.getContext().getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                checkResult = false;
            } else {
                checkResult = true;
            }
        } catch (Exception e) {
            checkResult = false;
        }
        return checkResult;
    }
}
