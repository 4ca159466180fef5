/*
 * Sends an open-door request through the shared open model and reports it to the view. The request
 * runs on an IO thread, and its result or error is delivered on the Android main thread to
 * openMinJinSuccess or openMinJinFailed.
 */
package com.galdarix.intelligent_community.models.opendoor.presenter;

import com.galdarix.intelligent_community.models.opendoor.model.MinJinOpenModelImpl;
import com.galdarix.intelligent_community.models.opendoor.view.MinJinOpenView;
import com.galdarix.intelligent_community.tmpcode.MinJinOpenBean;

import community.haier.com.base.basenet.BasePresenter;
import community.haier.com.base.basenet.IBaseView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MinJinOpenPresenterImpl extends BasePresenter<IBaseView> implements MinJinOpenPresenter{
    private MinJinOpenModelImpl minJinModel;
    private IBaseView baseView;

    /**
     * The view passed here must also implement MinJinOpenView, because both callbacks cast it to
     * that type.
     */
    public MinJinOpenPresenterImpl(IBaseView baseView) {
        super();
        minJinModel = MinJinOpenModelImpl.getInstance();
        this.baseView = baseView;
    }

    @Override
    public void openMinJin(String baseUrl, String ip, String doorID, String ContNO, String Community_id) {
        // Each call adds a new subscription to mCompositeSubscription from BasePresenter; repeated
        // calls send separate requests, and none is cancelled here.
        mCompositeSubscription.add(
                minJinModel.openMinJin(baseUrl, ip, doorID, ContNO,Community_id)
                           .subscribeOn(Schedulers.io())
                           .observeOn(AndroidSchedulers.mainThread())
                           .subscribe(new Subscriber<MinJinOpenBean>() {
                               @Override
                               public void onCompleted() {

                               }

                               // Every error maps to openMinJinFailed with no details. onCompleted
                               // does nothing, so success is signalled only through onNext.
                               @Override
                               public void onError(Throwable throwable) {
                                   ((MinJinOpenView)(baseView)).openMinJinFailed();
                               }

                               @Override
                               public void onNext(MinJinOpenBean minJinOpenBean) {
                                   ((MinJinOpenView)(baseView)).openMinJinSuccess(minJinOpenBean);
                               }
                           })
        );
    }
}
