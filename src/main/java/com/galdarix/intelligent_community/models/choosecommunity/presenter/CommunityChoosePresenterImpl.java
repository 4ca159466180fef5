/*
 * Runs the community name search for a screen. The request goes to the shared
 * CommunityChooseModelImpl instance and is subscribed on the io scheduler. Its result or error is
 * delivered on the Android main thread to the view passed to the constructor. That view must
 * implement CommunityChooseView, because both callbacks cast to it.
 */
package com.galdarix.intelligent_community.models.choosecommunity.presenter;

import com.galdarix.intelligent_community.bean.CommunityChooseBean;
import com.galdarix.intelligent_community.models.choosecommunity.model.CommunityChooseModelImpl;
import com.galdarix.intelligent_community.models.choosecommunity.view.CommunityChooseView;

import community.haier.com.base.basenet.BasePresenter;
import community.haier.com.base.basenet.IBaseView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommunityChoosePresenterImpl extends BasePresenter<IBaseView> implements CommunityChoosePresenter {

    private IBaseView baseView;
    private CommunityChooseModelImpl mCommunityChooseModel;

    public CommunityChoosePresenterImpl(IBaseView baseView) {
        this.baseView = baseView;
        mCommunityChooseModel = CommunityChooseModelImpl.getInstance();
    }

    @Override
    public void queryCommunityList(String baseUrl, String likesName) {
        // The subscription is kept in the inherited mCompositeSubscription. onCompleted is empty,
        // so only onNext and onError ever reach the view.
        mCompositeSubscription.add(mCommunityChooseModel
                .queryCommunityList(baseUrl, likesName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommunityChooseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Every error, whatever its cause, becomes queryCommunityListFailed with no
                    // details passed on.
                    @Override
                    public void onError(Throwable throwable) {
                        ((CommunityChooseView) baseView).queryCommunityListFailed();
                    }

                    @Override
                    public void onNext(CommunityChooseBean communityChooseBean) {
                        ((CommunityChooseView) baseView).queryCommunityListSuccess(communityChooseBean);
                    }
                }));
    }
}
