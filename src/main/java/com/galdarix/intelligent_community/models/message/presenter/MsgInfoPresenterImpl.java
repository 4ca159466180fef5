/*
 * Loads one message's info for a view: the shared MsgInfoModelImpl supplies an Observable that
 * runs on the IO scheduler, and its result or failure is posted on the Android main thread to
 * MsgInfoView.
 */
package com.galdarix.intelligent_community.models.message.presenter;

import com.galdarix.intelligent_community.bean.MsgInfoBean;
import com.galdarix.intelligent_community.models.message.model.MsgInfoModelImpl;
import com.galdarix.intelligent_community.models.message.view.MsgInfoView;

import community.haier.com.base.basenet.BasePresenter;
import community.haier.com.base.basenet.IBaseView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MsgInfoPresenterImpl extends BasePresenter<IBaseView> implements MsgInfoPresenter {
    private MsgInfoModelImpl msgInfoModel = MsgInfoModelImpl.getInstance();
    private IBaseView baseView;

    /**
     * The view must also implement MsgInfoView, since the callbacks cast to it.
     */
    public MsgInfoPresenterImpl(IBaseView baseView) {
        this.baseView = baseView;
    }

    @Override
    public void getMsgInfo(String identify, int msg_id) {
        // Switching to the main thread before subscribe lets the view callbacks touch the UI; the
        // subscription goes into the inherited composite.
        mCompositeSubscription.add(msgInfoModel.getMsgInfo(identify,msg_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MsgInfoBean>() {
                    // Completion needs no handling; onNext already delivered the result.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ((MsgInfoView) baseView).getMsgInfoFailed();
                    }

                    @Override
                    public void onNext(MsgInfoBean msgInfoBean) {
                        ((MsgInfoView) baseView).getMsgInfoSuccess(msgInfoBean);
                    }
                }));
    }
}
