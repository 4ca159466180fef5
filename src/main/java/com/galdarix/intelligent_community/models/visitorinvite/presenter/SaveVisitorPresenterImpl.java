/*
 * Sends a save-visitor request through the singleton model, running it on the IO scheduler and
 * delivering the result on the Android main thread. The outcome reaches the view given to the
 * constructor: a result calls saveVisitorSuccess, and an error calls saveVisitorFailed. The
 * subscription goes into the base presenter's composite subscription.
 */
package com.galdarix.intelligent_community.models.visitorinvite.presenter;

import com.galdarix.intelligent_community.bean.SaveVisitorBean;
import com.galdarix.intelligent_community.models.visitorinvite.body.SaveVisitorBody;
import com.galdarix.intelligent_community.models.visitorinvite.module.SaveVisitorModelImpl;
import com.galdarix.intelligent_community.models.visitorinvite.view.SaveVisitorView;

import community.haier.com.base.basenet.BasePresenter;
import community.haier.com.base.basenet.IBaseView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SaveVisitorPresenterImpl extends BasePresenter<IBaseView> implements SaveVisitorPresenter {
    /**
     * Must also implement SaveVisitorView, because both callbacks cast it to that type.
     */
    private IBaseView baseView;
    private SaveVisitorModelImpl saveVisitorModel = SaveVisitorModelImpl.getInstance();

    public SaveVisitorPresenterImpl(IBaseView baseView) {
        this.baseView = baseView;
    }

    @Override
    public void saveVisitant(String server, SaveVisitorBody body) {
        // Work is subscribed on the IO scheduler and observed on the main thread, so the view
        // callbacks can touch UI widgets.
        mCompositeSubscription.add(saveVisitorModel.saveVisitant(server, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SaveVisitorBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ((SaveVisitorView) baseView).saveVisitorFailed();
                    }

                    @Override
                    public void onNext(SaveVisitorBean saveVisitorBean) {
                        ((SaveVisitorView) baseView).saveVisitorSuccess(saveVisitorBean);
                    }
                }));
    }
}
