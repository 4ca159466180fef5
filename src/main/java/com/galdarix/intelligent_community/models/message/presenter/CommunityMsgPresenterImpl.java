/*
 * Loads community messages for a view: the shared CommunityMsgModelImpl returns an Observable,
 * which runs on the IO scheduler while results come back on the Android main thread to
 * CommunityMsgView. The first argument goes through to the model as its base URL.
 */
package com.galdarix.intelligent_community.models.message.presenter;

import com.galdarix.intelligent_community.bean.CommunityMessageBean;
import com.galdarix.intelligent_community.models.message.model.CommunityMsgModelImpl;
import com.galdarix.intelligent_community.models.message.view.CommunityMsgView;

import community.haier.com.base.basenet.BasePresenter;
import community.haier.com.base.basenet.IBaseView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommunityMsgPresenterImpl extends BasePresenter<IBaseView> implements CommunityMsgPresenter {
    private CommunityMsgModelImpl msgModel = CommunityMsgModelImpl.getInstance();
    private IBaseView baseView;

    /**
     * The view passed in must implement CommunityMsgView, because both result callbacks cast to
     * it.
     */
    public CommunityMsgPresenterImpl(IBaseView baseView) {
        this.baseView = baseView;
    }

    @Override
    public void getCommunityMsgList(String identify, String userId, String communityId, String length,
                                    String offset, String cloudId, String subDeviceId) {
        // Arguments are passed on in the same order the model declares them.
        mCompositeSubscription.add(msgModel.getCommunityMsgList(identify, userId, communityId,length,offset, cloudId,
                subDeviceId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommunityMessageBean>() {
                    // Nothing to do on completion, since onNext already handed over the result.
                    @Override
                    public void onCompleted() {

                    }

                    // The throwable is dropped; the view learns only that loading failed.
                    @Override
                    public void onError(Throwable throwable) {
                        ((CommunityMsgView) baseView).getCommunityMsgFailed();
                    }

                    @Override
                    public void onNext(CommunityMessageBean messageBean) {
                        ((CommunityMsgView) baseView).getCommunityMsgSuccess(messageBean);
                    }
                }));
    }
}
