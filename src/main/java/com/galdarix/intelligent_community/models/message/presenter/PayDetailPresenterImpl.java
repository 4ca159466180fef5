/*
 * Loads payment detail for a view through the shared PayDetailModelImpl, running the request on
 * the IO scheduler and reporting to PayDetailView on the Android main thread. The identify
 * argument is the base URL the model hands to RetrofitFactory.
 */
package com.galdarix.intelligent_community.models.message.presenter;

import com.galdarix.intelligent_community.bean.PayDetailBean;
import com.galdarix.intelligent_community.models.message.model.PayDetailModelImpl;
import com.galdarix.intelligent_community.models.message.view.PayDetailView;

import community.haier.com.base.basenet.BasePresenter;
import community.haier.com.base.basenet.IBaseView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayDetailPresenterImpl extends BasePresenter<IBaseView> implements PayDetailPresenter {
    private PayDetailModelImpl payDetailModel = PayDetailModelImpl.getInstance();
    private IBaseView baseView;

    /**
     * The view passed in must implement PayDetailView, because both callbacks cast to it.
     */
    public PayDetailPresenterImpl(IBaseView baseView) {
        this.baseView = baseView;
    }

    @Override
    public void getPayDetail(String identify, int msg_id) {
        // Each call adds its own subscription to the inherited composite without cancelling
        // earlier ones.
        mCompositeSubscription.add(payDetailModel.getPayDetail(identify, msg_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PayDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // The view gets only a failure callback; the throwable is not passed on.
                    @Override
                    public void onError(Throwable throwable) {

                        ((PayDetailView) baseView).getPayDetailFailed();
                    }

                    @Override
                    public void onNext(PayDetailBean payDetailBean) {
                        ((PayDetailView) baseView).getPayDetailSuccess(payDetailBean);
                    }
                }));
    }
}
