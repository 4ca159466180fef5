/*
 * Loads a community's property phone for a view: the shared PropertyPhoneModelImpl supplies an
 * Observable, which runs on the IO scheduler and reports its result or failure on the Android main
 * thread to PropertyPhoneView. It implements the ProperPhonePresenter interface.
 */
package com.galdarix.intelligent_community.models.message.presenter;

import com.galdarix.intelligent_community.bean.PropertyPhoneBean;
import com.galdarix.intelligent_community.models.message.model.PropertyPhoneModelImpl;
import com.galdarix.intelligent_community.models.message.view.PropertyPhoneView;

import community.haier.com.base.basenet.BasePresenter;
import community.haier.com.base.basenet.IBaseView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PropertyPhonePresenterImpl extends BasePresenter<IBaseView> implements ProperPhonePresenter {
    private PropertyPhoneModelImpl propertyPhoneModel = PropertyPhoneModelImpl.getInstance();
    private IBaseView baseView;

    /**
     * The view must implement PropertyPhoneView, since the callbacks cast to it.
     */
    public PropertyPhonePresenterImpl(IBaseView baseView) {
        this.baseView = baseView;
    }

    @Override
    public void getPropertyPhone(String identify, Long communityId) {
        // The Long community id is passed through unchanged, and the subscription is added to the
        // inherited composite.
        mCompositeSubscription.add(propertyPhoneModel.getPropertyPhone(identify, communityId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PropertyPhoneBean>() {
                    // Completion is ignored; the result arrives in onNext.
                    @Override
                    public void onCompleted() {

                    }

                    // Failure reaches the view with no error detail.
                    @Override
                    public void onError(Throwable throwable) {
                        ((PropertyPhoneView)baseView).getPropertyPhoneFailed();
                    }

                    @Override
                    public void onNext(PropertyPhoneBean propertyPhoneBean) {
                        ((PropertyPhoneView)baseView).getPropertyPhoneSuccess(propertyPhoneBean);
                    }
                }));
    }
}
