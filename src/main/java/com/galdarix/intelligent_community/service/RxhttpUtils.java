/*
 * Wraps one Retrofit from CustomRetrofit for a base URL, creates service proxies from it, and
 * subscribes to their Observables. Both call methods subscribe on the io scheduler and observe on
 * the Android main thread, so network work stays off the UI thread while results reach listeners
 * on it. getInstance builds a new helper each time, and the Context passed in is not kept.
 */
package com.galdarix.intelligent_community.service;

import android.content.Context;

import community.haier.com.base.basenet.CustomRetrofit;
import community.haier.com.base.basenet.HttpConstant;
import retrofit2.Retrofit;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Older request helper: Retrofit services on a base URL (the community server when none is
 * given); requests run on the io scheduler and reply on the main thread.
 */
public class RxhttpUtils {

    private final Retrofit retrofit;

    private RxhttpUtils(Context context, String baseUrl) {
        this.retrofit = CustomRetrofit.getInstance().getRetrofit(baseUrl);
    }

    public static RxhttpUtils getInstance(Context context) {
        return getInstance(context, HttpConstant.ANZHUSERVER);
    }

    public static RxhttpUtils getInstance(Context context, String baseUrl) {
        return new RxhttpUtils(context, baseUrl);
    }

    /**
     * Every proxy made here shares this helper's base URL; a service for another host needs a
     * helper built with that URL.
     */
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * Returns the Subscription so the caller can unsubscribe when its screen goes away; the
     * subscriber's onCompleted also runs on the main thread.
     */
    public <T> Subscription call(Observable<T> observable, Subscriber<? super T> subscriber) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Each value goes to callBack.onNext with the same requestId, and an error goes to onError
     * once and ends the stream; completion is not reported to the callback.
     */
    public <T> Subscription call(final int requestId, Observable<T> observable, final RxHttpCallBack callBack) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<T>() {
                    @Override
                    public void call(T t) {
                        callBack.onNext(requestId, t);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        callBack.onError(requestId, e);
                    }
                });
    }
}
