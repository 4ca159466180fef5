/*
 * Loads device messages for a view by subscribing to the shared DeviceMsgModelImpl's Observable on
 * the IO scheduler and delivering the outcome on the Android main thread to DeviceMsgView. Its
 * structure matches the community message presenter, differing only in model and callbacks.
 */
package com.galdarix.intelligent_community.models.message.presenter;

import com.galdarix.intelligent_community.bean.DeviceMessageBean;
import com.galdarix.intelligent_community.models.message.model.DeviceMsgModelImpl;
import com.galdarix.intelligent_community.models.message.view.DeviceMsgView;

import community.haier.com.base.basenet.BasePresenter;
import community.haier.com.base.basenet.IBaseView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceMsgPresenterImpl extends BasePresenter<IBaseView> implements DeviceMsgPresenter {
    private DeviceMsgModelImpl msgModel = DeviceMsgModelImpl.getInstance();
    private IBaseView baseView;

    /**
     * The view must implement DeviceMsgView, or the casts in the callbacks throw
     * ClassCastException.
     */
    public DeviceMsgPresenterImpl(IBaseView baseView) {
        this.baseView = baseView;
    }

    @Override
    public void getDeviceMsgList(String identify, String userId, String communityId, String length, String offset, String cloudId, String subDeviceId) {
        // The identify argument becomes the model's base URL; every call registers one more
        // subscription in the inherited composite.
        mCompositeSubscription.add(msgModel.getDeviceMsgList(identify, userId, communityId,length,offset, cloudId,
                subDeviceId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DeviceMessageBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors reach the view only as a failure signal, without the throwable.
                    @Override
                    public void onError(Throwable throwable) {
                        ((DeviceMsgView) baseView).getDeviceMsgFailed();
                    }

                    @Override
                    public void onNext(DeviceMessageBean deviceMessageBean) {
                        ((DeviceMsgView) baseView).getDeviceMsgSuccess(deviceMessageBean);
                    }
                }));
    }
}
