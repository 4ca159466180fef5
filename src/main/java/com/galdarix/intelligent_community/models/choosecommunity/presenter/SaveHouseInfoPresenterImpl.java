/*
 * Saves the user's chosen community and room. The three ids go to the shared
 * SaveHouseInfoModelImpl instance, the request is subscribed on io, and its outcome is observed on
 * the Android main thread. The outcome goes to the view passed in at construction, which has to be
 * a SaveHouseInfoView because both callbacks cast to it.
 */
package com.galdarix.intelligent_community.models.choosecommunity.presenter;

import com.galdarix.intelligent_community.bean.HouseChangeBean;
import com.galdarix.intelligent_community.models.choosecommunity.model.SaveHouseInfoModelImpl;
import com.galdarix.intelligent_community.models.choosecommunity.view.SaveHouseInfoView;

import community.haier.com.base.basenet.BasePresenter;
import community.haier.com.base.basenet.IBaseView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SaveHouseInfoPresenterImpl extends BasePresenter<IBaseView> implements SaveHouseInfoPresenter {

    private IBaseView baseView;
    private SaveHouseInfoModelImpl mSaveHouseInfoModel;

    public SaveHouseInfoPresenterImpl(IBaseView baseView) {
        this.baseView = baseView;
        mSaveHouseInfoModel = SaveHouseInfoModelImpl.getInstance();
    }

    @Override
    public void saveHouseInfo(String baseUrl, Long userId, Long communityId, Long roomId) {
        // The subscription joins the inherited mCompositeSubscription. onCompleted is empty, so
        // the view learns the outcome only from onNext or onError.
        mCompositeSubscription.add(mSaveHouseInfoModel
                .saveHouseInfo(baseUrl, userId, communityId, roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HouseChangeBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Any error ends in saveHouseInfoFailed, and the throwable is dropped.
                    @Override
                    public void onError(Throwable throwable) {
                        ((SaveHouseInfoView) baseView).saveHouseInfoFailed();
                    }

                    @Override
                    public void onNext(HouseChangeBean houseChangeBean) {
                        ((SaveHouseInfoView) baseView).saveHouseSuccess(houseChangeBean);
                    }
                }));
    }
}
