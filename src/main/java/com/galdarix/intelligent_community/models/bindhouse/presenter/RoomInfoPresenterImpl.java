/*
 * Subscribes to the room-data request for a community on an IO thread and hands the outcome to the
 * view on the main thread. The subscription is added to the inherited mCompositeSubscription. The
 * view passed in must implement RoomInfoView, because the error and result callbacks both cast it
 * to that type.
 */
package com.galdarix.intelligent_community.models.bindhouse.presenter;

import com.galdarix.intelligent_community.bean.RoomDataBean;
import com.galdarix.intelligent_community.models.bindhouse.model.RoomInfoModelImpl;
import com.galdarix.intelligent_community.models.bindhouse.view.RoomInfoView;

import community.haier.com.base.basenet.BasePresenter;
import community.haier.com.base.basenet.IBaseView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RoomInfoPresenterImpl extends BasePresenter<IBaseView> implements RoomInfoPresenter{
    private RoomInfoModelImpl mRoomInfoModel = RoomInfoModelImpl.getInstance();
    private IBaseView baseView;

    public RoomInfoPresenterImpl(IBaseView baseView) {
        this.baseView = baseView;
    }

    @Override
    public void getRoomInfoByCommunityId(String url, String communityId) {
        mCompositeSubscription.add(mRoomInfoModel.getRoomInfo(url,communityId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RoomDataBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                RoomInfoView roomInfoView = (RoomInfoView)baseView;
                // Every error ends in getRoomInfoFailed with no detail; the throwable is not
                // forwarded.
                roomInfoView.getRoomInfoFailed();
            }

            @Override
            public void onNext(RoomDataBean roomDataBean) {
                RoomInfoView roomInfoView = (RoomInfoView)baseView;
                // Each reply reaches the view without checks, so the view has to inspect any
                // return code in the bean.
                roomInfoView.getRoomInfoSuccess(roomDataBean);
            }
        }));
    }
}
