/*
 * Runs the two family-application requests for a view. Each call takes an observable from the
 * shared ApplyFamilyModelImpl singleton, does the network work on the io scheduler and delivers
 * results on the Android main thread. Each subscription is added to the inherited
 * mCompositeSubscription. A reply whose retCode equals HttpConstant.SucCode goes to the view, cast
 * to ApplyFamilyView. Any other reply forwards its retInfo to onFailure, and a thrown error
 * forwards a fixed message string instead. The view passed to the constructor must therefore
 * implement ApplyFamilyView, or the cast fails on success.
 */
package com.galdarix.intelligent_community.models.family.applyFamily.presenter;

import com.galdarix.intelligent_community.models.family.applyFamily.model.ApplyFamilyModelImpl;
import com.galdarix.intelligent_community.models.family.applyFamily.result.ApplyFamilyResult;
import com.galdarix.intelligent_community.models.family.applyFamily.view.ApplyFamilyView;

import community.haier.com.base.basenet.BasePresenter;
import community.haier.com.base.basenet.BaseResult;
import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.basenet.IBaseView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApplyFamilyPresenterImpl extends BasePresenter<IBaseView> implements ApplyFamilyPresenter {
    /**
     * Receives every outcome: success paths cast it to ApplyFamilyView, while failure paths use
     * only onFailure from IBaseView.
     */
    IBaseView iBaseView;
    ApplyFamilyModelImpl applyFamilyModel = ApplyFamilyModelImpl.getInstance();

    public ApplyFamilyPresenterImpl(IBaseView iBaseView) {
        this.iBaseView = iBaseView;
    }

    @Override
    public void getApplyFamily(String url, String userId, String telephone) {
        mCompositeSubscription.add(applyFamilyModel.applyFamilyList(url, userId, telephone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApplyFamilyResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error from the request chain ends here with a fixed message and an
                        // empty first argument; the Throwable itself is not passed on.
                        iBaseView.onFailure("", "\u60a8\u7684\u7f51\u7edc\u597d\u50cf\u4e0d\u592a\u7ed9\u529b\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    }

                    @Override
                    public void onNext(ApplyFamilyResult result) {
                        if (result.getRetCode().equals(HttpConstant.SucCode)) {
                            ((ApplyFamilyView) iBaseView).applyFamily(result);
                        } else {
                            iBaseView.onFailure("", result.getRetInfo());
                        }
                    }
                }));
    }

    @Override
    public void checkApplyFamily(String url, String userId, String applyId, String status, String telephone) {
        mCompositeSubscription.add(applyFamilyModel.checkFamily(url, userId, applyId, status, telephone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        iBaseView.onFailure("", "\u60a8\u7684\u7f51\u7edc\u597d\u50cf\u4e0d\u592a\u7ed9\u529b\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    }

                    @Override
                    public void onNext(BaseResult result) {
                        // Only SucCode counts as success here; unlike the family deletion flow, no
                        // second code is accepted.
                        if (result.getRetCode().equals(HttpConstant.SucCode)){
                            ((ApplyFamilyView)iBaseView).checkFamily();
                        }else{
                            iBaseView.onFailure("",result.getRetInfo());
                        }
                    }
                }));
    }
}
