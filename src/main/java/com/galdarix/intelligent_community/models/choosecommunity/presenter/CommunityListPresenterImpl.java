/*
 * Fetches the community list for an address body and hands the outcome to the screen. The body
 * goes to the shared CommunityListModelImpl instance, the request is subscribed on io, and the
 * result is observed on the Android main thread. The IBaseView given to the constructor must also
 * be a CommunityListView, since both callbacks cast it.
 */
package com.galdarix.intelligent_community.models.choosecommunity.presenter;

import com.galdarix.intelligent_community.bean.CommunityListBean;
import com.galdarix.intelligent_community.models.choosecommunity.body.CommunityBody;
import com.galdarix.intelligent_community.models.choosecommunity.model.CommunityListModelImpl;
import com.galdarix.intelligent_community.models.choosecommunity.view.CommunityListView;

import community.haier.com.base.basenet.BasePresenter;
import community.haier.com.base.basenet.IBaseView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommunityListPresenterImpl extends BasePresenter<IBaseView> implements CommunityListPresenter {
    private IBaseView baseView;
    private CommunityListModelImpl mCommunityListModel;

    public CommunityListPresenterImpl(IBaseView baseView) {
        this.baseView = baseView;
        mCommunityListModel = CommunityListModelImpl.getInstance();
    }

    @Override
    public void getCommunityList(String baseUrl, CommunityBody communityBody) {
        // The subscription is added to the inherited mCompositeSubscription. The completion signal
        // is ignored, so the view hears only success or failure.
        mCompositeSubscription.add(mCommunityListModel
                .queryCommunity(baseUrl, communityBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommunityListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Any error maps to getCommunityListFailed without the throwable.
                    @Override
                    public void onError(Throwable throwable) {
                        ((CommunityListView) baseView).getCommunityListFailed();
                    }

                    @Override
                    public void onNext(CommunityListBean communityListBean) {
                        ((CommunityListView) baseView).getCommunityListSuccess(communityListBean);
                    }
                }));
    }
}
