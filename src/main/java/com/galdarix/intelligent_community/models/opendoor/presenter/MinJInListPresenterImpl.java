/*
 * Loads a user's door list from the shared list model and reports it to the view. The request runs
 * on an IO thread, and its result or error is delivered on the Android main thread to
 * getMinJinListSuccess or getMinJinListFailed.
 */
package com.galdarix.intelligent_community.models.opendoor.presenter;

import com.galdarix.intelligent_community.bean.MinJinListBean;
import com.galdarix.intelligent_community.models.opendoor.model.MinJinListModelImpl;
import com.galdarix.intelligent_community.models.opendoor.view.MinJinListView;

import community.haier.com.base.basenet.BasePresenter;
import community.haier.com.base.basenet.IBaseView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MinJInListPresenterImpl extends BasePresenter<IBaseView> implements MinJInListPresenter{
    private IBaseView baseView;
    private MinJinListModelImpl minJinModel;
    /**
     * The view passed here must also implement MinJinListView, because both callbacks cast it to
     * that type.
     */
    public MinJInListPresenterImpl(IBaseView baseView) {
        super();
        minJinModel = MinJinListModelImpl.getInstance();
        this.baseView=baseView;
    }

    @Override
    public void getMinJinList(String baseUrl, Long user_id) {
        // Each call adds a new subscription to mCompositeSubscription from BasePresenter; earlier
        // requests are not cancelled, so overlapping calls each report back.
        mCompositeSubscription.add(
                minJinModel.getMinJinList(baseUrl, user_id)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<MinJinListBean>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    // Every error maps to the same failure callback, and the
                                    // Throwable is not passed on.
                                    @Override
                                    public void onError(Throwable throwable) {
                                        ((MinJinListView)(baseView)).getMinJinListFailed();
                                    }

                                    @Override
                                    public void onNext(MinJinListBean minJinListBean) {
                                        ((MinJinListView)(baseView)).getMinJinListSuccess(minJinListBean);
                                    }
                                })
        );
    }
}
