/*
 * Loads a bill's detail for a view: it asks the shared BillDetailModelImpl for the Observable,
 * runs it on the IO scheduler, and reports success or failure back on the Android main thread
 * through BillDetailView callbacks. The subscription is kept in the inherited composite
 * subscription.
 */
package com.galdarix.intelligent_community.models.message.presenter;

import com.galdarix.intelligent_community.bean.BillDetailBean;
import com.galdarix.intelligent_community.models.message.model.BillDetailModelImpl;
import com.galdarix.intelligent_community.models.message.view.BillDetailView;

import community.haier.com.base.basenet.BasePresenter;
import community.haier.com.base.basenet.IBaseView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BillDetailPresenterImpl extends BasePresenter<IBaseView> implements BillDetailPresenter {
    private BillDetailModelImpl billDetailModel = BillDetailModelImpl.getInstance();
    private IBaseView baseView;

    /**
     * The view is stored as IBaseView but must also implement BillDetailView, since both callbacks
     * cast to it.
     */
    public BillDetailPresenterImpl(IBaseView baseView) {
        this.baseView = baseView;
    }

    @Override
    public void getBillDetail(String identify, String order_id) {
        // Each call adds a new subscription; earlier ones are not cancelled, so repeated calls can
        // each deliver a result.
        mCompositeSubscription.add(billDetailModel.getBillDetail(identify,order_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BillDetailBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ((BillDetailView) baseView).getBillDetailFailed();
                    }

                    @Override
                    public void onNext(BillDetailBean billDetailBean) {

                        ((BillDetailView) baseView).getBillDetailSuccess(billDetailBean);
                    }
                }));
    }
}
