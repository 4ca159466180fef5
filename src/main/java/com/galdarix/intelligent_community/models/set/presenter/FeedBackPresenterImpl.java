/*
 * Runs a feedback submission off the main thread and reports the outcome to the view. feedBack
 * takes the Observable from the shared FeedBackModelImpl, subscribes on the IO scheduler and
 * delivers on the Android main thread. The subscription is added to BasePresenter's
 * mCompositeSubscription so it is tracked with the presenter's other work. Results reach the view
 * through a cast to FeedBackView, so the IBaseView given to the constructor must implement that
 * interface or the callbacks throw ClassCastException.
 */
package com.galdarix.intelligent_community.models.set.presenter;

import com.galdarix.intelligent_community.models.set.bean.FeedBackBean;
import com.galdarix.intelligent_community.models.set.body.FeedBackBody;
import com.galdarix.intelligent_community.models.set.module.FeedBackModelImpl;
import com.galdarix.intelligent_community.models.set.view.FeedBackView;

import community.haier.com.base.basenet.BasePresenter;
import community.haier.com.base.basenet.IBaseView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedBackPresenterImpl extends BasePresenter<IBaseView> implements FeedBackPresenter {

    private IBaseView baseView;
    private FeedBackModelImpl feedBackModel;

    public FeedBackPresenterImpl(IBaseView baseView) {
        this.feedBackModel = FeedBackModelImpl.getInstance();
        this.baseView = baseView;
    }

    @Override
    public void feedBack(String url, FeedBackBody body) {
        mCompositeSubscription.add(feedBackModel.feedBack(url,body)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<FeedBackBean>() {
            @Override
            public void onCompleted() {

            }

            // Any network or parsing error ends the stream here, and the view only learns that the
            // submission failed, not why.
            @Override
            public void onError(Throwable e) {
                ((FeedBackView)baseView).feedBackFailed();
            }

            @Override
            public void onNext(FeedBackBean bean) {
                ((FeedBackView)baseView).feedBackSuccess(bean);
            }
        }));
    }
}
