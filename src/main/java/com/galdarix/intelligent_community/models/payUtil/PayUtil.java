/*
 * Runs four payment requests against the service built for HttpConstant.ANZHUSERVER and reports
 * each outcome to the caller's Handler as a Message. Every method builds a body, sends it on an IO
 * thread, observes the reply on the Android main thread, and posts what=SUCCESS or what=FAIL. An
 * error posts FAIL with a fixed retry-later text. A reply whose retCode is not
 * HttpConstant.SucCode posts FAIL with the server's retInfo. No subscription is kept, so a request
 * cannot be cancelled from here.
 */
package com.galdarix.intelligent_community.models.payUtil;

import android.os.Handler;
import android.os.Message;

import com.galdarix.intelligent_community.net.RetrofitFactory;
import com.galdarix.lib.login.utils.UserInfoUtil;

import community.haier.com.base.basenet.BaseResult;
import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.basenet.KJTPayInfoResult;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayUtil {
    /**
     * These are the Message.what codes the caller's Handler should switch on; every outcome of the
     * four methods uses one of them.
     */
    public static final int SUCCESS = 200;
    public static final int FAIL = 400;
    public static final String KJT_PAYMENT_H5="H5";//快捷通方式h5支付
    /**
     * Starts payment for order id using the stored user id from UserInfoUtil and the fixed channel
     * code "AL". The caller gets no return value, only Handler messages.
     */
    public static void pay(String id, final Handler handler) {
        PayBody body = new PayBody(id,UserInfoUtil.getUser_id(),"AL");
        RetrofitFactory.getInstance().getCustomHaierAPi(HttpConstant.ANZHUSERVER)
                .pay(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PayResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Message message = new Message();
                        message.what = FAIL;
                        // On failure obj is always a String: this fixed retry-later text for
                        // errors, or the server's retInfo for a rejected reply.
                        message.obj = "您的网络好像不太给力，请稍后再试";
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onNext(PayResult result) {
                        // Success needs an exact string match with HttpConstant.SucCode; any other
                        // retCode posts FAIL.
                        if (result.getRetCode().equals(HttpConstant.SucCode)) {//成功
                            Message message = new Message();
                            message.what = SUCCESS;
                            // On success obj is the content field of the reply's data, which the
                            // caller must read from obj.
                            message.obj = result.getData().getContent();
                            handler.sendMessage(message);
                        } else {//失败
                            Message message = new Message();
                            message.what = FAIL;
                            message.obj = result.getRetInfo();
                            handler.sendMessage(message);
                        }
                    }
                });
    }
    /**
     *
     * @param result 支付完成返回的支付结果
     * @param handler
     */
    public static void updateTrade(String result, final Handler handler) {
        // Sends the result string from the finished payment back to the server, with no order or
        // user id added here.
        PayUpdateBody body = new PayUpdateBody(result);
        RetrofitFactory.getInstance().getCustomHaierAPi(HttpConstant.ANZHUSERVER)
                .payUpdate(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The same fixed text as the other methods, for any request error.
                        Message message = new Message();
                        message.what = FAIL;
                        message.obj = "您的网络好像不太给力，请稍后再试";
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onNext(BaseResult result) {
                        if (result.getRetCode().equals(HttpConstant.SucCode)) {
                            // Success posts an empty message, so obj is null here, unlike the
                            // success messages of pay and getKJTPayInfo.
                            handler.sendEmptyMessage(SUCCESS);
                        } else {//失败
                            Message message = new Message();
                            message.what = FAIL;
                            message.obj = result.getRetInfo();
                            handler.sendMessage(message);
                        }
                    }
                });
    }
    public static final String KJT_GET_PAID_DANBAO = "danbaojiaoyi";//担保交易
    public static final String KJT_GET_PAID_JISHI = "jishidaozhang";//即时到账
    public static final String KJT_PAYMENT_APP = "app";//快捷通app支付
    /**
     * Unlike pay, the user id comes from the caller. The five values enter the body in parameter
     * order, and the reply's returnData becomes obj on success.
     */
    public static void getKJTPayInfo(String orderId,String payMethod,String payType ,String userId,String productName,final Handler handler){
        KJTPayInfoBody body = new KJTPayInfoBody(orderId,payMethod,payType,userId,productName);
        RetrofitFactory.getInstance().getCustomHaierAPi(HttpConstant.ANZHUSERVER)
                .getKJTPayinfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<KJTPayInfoResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Message message = new Message();
                        message.what = FAIL;
                        message.obj = "您的网络好像不太给力，请稍后再试";
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onNext(KJTPayInfoResult kjtPayInfoResult) {
                        if (kjtPayInfoResult.getRetCode().equals(HttpConstant.SucCode)) {//成功
                            Message message = new Message();
                            message.what = SUCCESS;
                            message.obj = kjtPayInfoResult.getData().getReturnData();
                            handler.sendMessage(message);
                        } else {//失败
                            Message message = new Message();
                            message.what = FAIL;
                            message.obj = kjtPayInfoResult.getRetInfo();
                            handler.sendMessage(message);
                        }
                    }
                });

    }
    /**
     * 快捷通支付成功之后，确认已支付
     * @param tradeNo
     * @param handler
     */
    public static void confirmKJTPayment(String tradeNo,final Handler handler){
        // Confirms a completed payment by trade number. Both outcomes put retInfo in obj, so the
        // handler must tell them apart by what.
        KJTConfirmPaymentBody body = new KJTConfirmPaymentBody(tradeNo);
        RetrofitFactory.getInstance().getCustomHaierAPi(HttpConstant.ANZHUSERVER)
                .confirmPayment(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Message message = new Message();
                        message.what = FAIL;
                        message.obj = "您的网络好像不太给力，请稍后再试";
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        // One Message is filled in by the chosen branch and sent once at the end,
                        // so exactly one message is posted per reply.
                        Message message = new Message();
                        if(baseResult.getRetCode().equals(HttpConstant.SucCode)){//返回成功
                            message.what = SUCCESS;
                            message.obj = baseResult.getRetInfo();
                        }else{//返回失败
                            message.what = FAIL;
                            message.obj = baseResult.getRetInfo();
                        }
                        handler.sendMessage(message);
                    }
                });
    }
}
