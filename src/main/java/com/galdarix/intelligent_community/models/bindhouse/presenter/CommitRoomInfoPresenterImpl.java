/*
 * Subscribes to the commit request on an IO thread, handles the outcome on the Android main
 * thread, and reports it to the view passed to the constructor. The subscription is added to the
 * inherited mCompositeSubscription. That view must also implement CommitRoomInfoView, because the
 * error and result callbacks both cast it to that type.
 */
package com.galdarix.intelligent_community.models.bindhouse.presenter;

import com.galdarix.intelligent_community.bean.CommitRoomInfoBean;
import com.galdarix.intelligent_community.models.bindhouse.model.CommitRoomInfoModelImpl;
import com.galdarix.intelligent_community.models.bindhouse.view.CommitRoomInfoView;

import community.haier.com.base.basenet.BasePresenter;
import community.haier.com.base.basenet.IBaseView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommitRoomInfoPresenterImpl extends BasePresenter<IBaseView> implements CommitRoomInfoPresenter {
    private CommitRoomInfoModelImpl commitRoomInfoModel = CommitRoomInfoModelImpl.getInstance();
    private IBaseView baseView;

    public CommitRoomInfoPresenterImpl(IBaseView baseView) {
        this.baseView = baseView;
    }

    @Override
    public void commitRoomInfo(String url, String hostName, String phone, String userId, String roomId, String qrCode) {
        mCompositeSubscription.add(commitRoomInfoModel.commitRoomInfo(url,hostName,phone,userId,roomId,qrCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CommitRoomInfoBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                CommitRoomInfoView commitRoomInfo = (CommitRoomInfoView)baseView;
                // Every error, from the network or from parsing, gives the same fixed message; the
                // throwable itself is not passed on.
                commitRoomInfo.commitFailed("您的网络好像不太给力，请稍后再试");
            }

            @Override
            public void onNext(CommitRoomInfoBean commitRoomInfoBean) {
                CommitRoomInfoView commitRoomInfo = (CommitRoomInfoView)baseView;
                // Every reply goes to commitSuccess without checks, so the view has to read any
                // return code in the bean.
                commitRoomInfo.commitSuccess(commitRoomInfoBean);
            }
        }));

    }
}
