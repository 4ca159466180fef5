/*
 * Runs the service-order requests for a screen and reports back through the view passed to the
 * constructor. Each method takes the Observable from the shared ServiceModelImpl, performs the
 * request on the io scheduler and delivers results on the Android main thread. A reply whose
 * retCode equals HttpConstant.SucCode goes to the matching ServiceView callback. Any other reply
 * passes its retInfo to onFailure, and a transport error passes the net_error string. Every
 * Subscription is added to the inherited mCompositeSubscription.
 */
package com.galdarix.intelligent_community.models.serviceorder.presenter;

import android.content.Context;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.serviceorder.model.ServiceModelImpl;
import com.galdarix.intelligent_community.models.serviceorder.result.ServiceResult;
import com.galdarix.intelligent_community.models.serviceorder.view.ServiceView;

import community.haier.com.base.basenet.BasePresenter;
import community.haier.com.base.basenet.BaseResult;
import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.basenet.IBaseView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ServicePresenterImpl extends BasePresenter<IBaseView> implements ServicePresenter {
    /**
     * All callbacks go to this field, and success callbacks cast it to ServiceView, so the
     * constructor must receive a ServiceView or a successful reply throws ClassCastException.
     */
    IBaseView baseView;
    ServiceModelImpl serviceModel;
    /**
     * Used only to read the net_error string for error messages.
     */
    private Context context;

    public ServicePresenterImpl(Context context,IBaseView view) {
        baseView = view;
        serviceModel = ServiceModelImpl.getInstance();
        this.context = context;

    }

    /**
     *
     * 获取订单列表
     */
    @Override
    public void getServiceList(String api, int start, int limit, String userid, String orderType) {

        Subscription subscription = serviceModel.getServiceList(api,start,limit,userid,orderType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ServiceResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Any thrown error, network or parsing, is reported with the same generic
                        // net_error text and an empty method name.
                        baseView.onFailure("",context.getString(R.string.net_error));
                    }

                    @Override
                    public void onNext(ServiceResult result) {

                        if(result.getRetCode().equals(HttpConstant.SucCode)){
                            ((ServiceView)baseView).getServiceList(result);
                        }else{
                            baseView.onFailure("",result.getRetInfo());
                        }
                    }
                });

        // Registered in the inherited composite so it can be unsubscribed together with the
        // presenter's other requests.
        mCompositeSubscription.add(subscription);
    }


    /**
     *
     * 确认完成
     */
    @Override
    public void serviceSure(String api, String orderNum, String userid) {

        // Same scheduling and reply handling as getServiceList; orderNum and userid go to the
        // model unchanged.
        Subscription subscription = serviceModel.serviceSure(api,orderNum,userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        baseView.onFailure("",context.getString(R.string.net_error));
                    }

                    @Override
                    public void onNext(BaseResult result) {
                        if(result.getRetCode().equals(HttpConstant.SucCode)){
                            ((ServiceView)baseView).serviceSure(result);
                        }else{
                            baseView.onFailure("",result.getRetInfo());
                        }
                    }
                });

        mCompositeSubscription.add(subscription);
    }
}
