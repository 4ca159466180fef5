/*
 * Drives the family screen. getFamily and deleteFamily each subscribe to an observable from the
 * FamilyModelImpl singleton, run it on the io scheduler, observe on the Android main thread and
 * add the subscription to the inherited mCompositeSubscription. The view given to the constructor
 * receives every result. Success paths cast it to FamilyView, so it must implement that interface.
 * A thrown error becomes onFailure with a fixed message, and a retCode that is not accepted
 * becomes onFailure with the server's retInfo.
 */
package com.galdarix.intelligent_community.models.family.presenter;

import com.galdarix.intelligent_community.models.family.model.FamilyModelImpl;
import com.galdarix.intelligent_community.models.family.result.FamilyResult;
import com.galdarix.intelligent_community.models.family.view.FamilyView;

import community.haier.com.base.basenet.BasePresenter;
import community.haier.com.base.basenet.BaseResult;
import community.haier.com.base.basenet.HttpConstant;
import community.haier.com.base.basenet.IBaseView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FamilyPresenterImpl extends BasePresenter<IBaseView> implements FamilyPresenter {

    private FamilyModelImpl familyModel = FamilyModelImpl.getInstance();
    /**
     * Set once in the constructor and read from callbacks that run on the main thread.
     */
    private IBaseView baseView;

    public FamilyPresenterImpl(IBaseView iBaseView) {
        baseView = iBaseView;
    }

    @Override
    public void getFamily(String url, String userId, String roomId) {

        mCompositeSubscription.add(familyModel.getFamily(url, userId, roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FamilyResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is dropped; the view sees only the fixed message and an
                        // empty code.
                        baseView.onFailure("", "\u60a8\u7684\u7f51\u7edc\u597d\u50cf\u4e0d\u592a\u7ed9\u529b\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    }

                    @Override
                    public void onNext(FamilyResult familyResult) {
                        // Only SucCode counts as success for the list, and the whole result object
                        // goes to the view.
                        if (familyResult.getRetCode().equals(HttpConstant.SucCode)){
                            ((FamilyView)baseView).getFamily(familyResult);
                        }else {
                            baseView.onFailure("",familyResult.getRetInfo());
                        }
                    }
                }));

    }

    @Override
    public void deleteFamily(String url, String userId, String roomId, String shortId, String phonenum) {
        mCompositeSubscription.add(familyModel.deleteFamily(url, userId, roomId, shortId, phonenum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ((FamilyView)baseView).onFailure("", "\u60a8\u7684\u7f51\u7edc\u597d\u50cf\u4e0d\u592a\u7ed9\u529b\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    }

                    @Override
                    public void onNext(BaseResult baseResult) {
                        // Unlike getFamily, which checks SucCode only, delete accepts either
                        // HttpConstant.Code_1 or HttpConstant.SucCode. The matched code is passed
                        // on, so the view learns which of the two it was.
                        if (baseResult.getRetCode().equals(HttpConstant.Code_1) || baseResult.getRetCode().equals(HttpConstant.SucCode)){
                            ((FamilyView)baseView).deleteFamily(baseResult.getRetCode());
                        }else {
                            // Any code other than the two accepted ones reaches the view through
                            // onFailure with the server's message, not through deleteFamily.
                            baseView.onFailure("", baseResult.getRetInfo());
                        }
                    }
                }));
    }
}
