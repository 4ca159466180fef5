/*
 * Loads a user's house list and passes it to the screen. The call goes to the shared
 * HouseChangeModelImpl instance with the base url and user id. It runs on the io scheduler, and
 * the callbacks run on the Android main thread. The constructor's view must implement
 * HouseChangeView, because both result paths cast to it.
 */
package com.galdarix.intelligent_community.models.choosecommunity.presenter;

import com.galdarix.intelligent_community.bean.HouseInfoBean;
import com.galdarix.intelligent_community.models.choosecommunity.model.HouseChangeModelImpl;
import com.galdarix.intelligent_community.models.choosecommunity.view.HouseChangeView;

import community.haier.com.base.basenet.BasePresenter;
import community.haier.com.base.basenet.IBaseView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HouseChangePresenterImpl extends BasePresenter<IBaseView> implements HouseChangePresenter {
    private IBaseView baseView;
    private HouseChangeModelImpl mHouseListModel;

    public HouseChangePresenterImpl(IBaseView baseView) {
        this.baseView = baseView;
        mHouseListModel = HouseChangeModelImpl.getInstance();
    }

    @Override
    public void getHouseList(String baseUrl, int userId) {
        // Kept in the inherited mCompositeSubscription. Completion does nothing, so one onNext
        // means success.
        mCompositeSubscription.add(mHouseListModel
                .getHouseList(baseUrl, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HouseInfoBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // All failures collapse to getHouseListFailed without the cause.
                    @Override
                    public void onError(Throwable throwable) {
                        ((HouseChangeView) baseView).getHouseListFailed();
                    }

                    @Override
                    public void onNext(HouseInfoBean houseInfoBean) {
                        ((HouseChangeView) baseView).getHouseListSuccess(houseInfoBean);
                    }
                }));
    }
}
