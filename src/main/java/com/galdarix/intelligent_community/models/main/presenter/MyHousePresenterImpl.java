/*
 * updateMyHouseData sends one request for the stored user id. It delivers either the parsed
 * MyHouseRspBean or the error message to the attached view.
 */
package com.galdarix.intelligent_community.models.main.presenter;

import com.galdarix.intelligent_community.models.main.bean.MyHouseRspBean;
import com.galdarix.intelligent_community.models.main.view.MyHouseView;
import com.galdarix.intelligent_community.net.RetrofitFactory;
import com.galdarix.lib.login.utils.UserInfoUtil;

import community.haier.com.base.basenet.BasePresenter;
import community.haier.com.base.basenet.HttpConstant;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the current user's houses (userInfo/myAddress.json, every status) for the attached
 * MyHouseView.
 */
public class MyHousePresenterImpl extends BasePresenter<MyHouseView> {

    public void updateMyHouseData() {
        // Adding the subscription to mCompositeSubscription lets it be cancelled with the
        // presenter's other requests. The request runs on the io scheduler and the callbacks run
        // on the main thread, where views may be touched.
        mCompositeSubscription.add(RetrofitFactory.getInstance().getCustomHaierAPi(HttpConstant.ANZHUSERVER)
                .getMyAddress(UserInfoUtil.getUser_id(), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyHouseRspBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view may have been detached while the request was in flight, so each
                        // callback checks it first.
                        if (getBaseView() != null) {
                            // The tag names the failed request, so a view that serves several
                            // requests can tell them apart.
                            getBaseView().onFailure("updateMyHouseData", e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(MyHouseRspBean myHouseRspBean) {
                        if (getBaseView() != null) {
                            getBaseView().updateMyHouseData(myHouseRspBean);
                        }
                    }
                }));
    }
}
