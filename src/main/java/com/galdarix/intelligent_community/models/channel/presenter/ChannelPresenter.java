/*
 * Runs the channel screen's server calls and hands each result to the attached view. Each public
 * method takes an observable from one shared HomeModelImpl, subscribes on the RxJava io scheduler
 * and observes on the Android main thread. It then forwards onNext to the matching ChannelView
 * method and onError to onFailure. The view returned by getBaseView must implement ChannelView,
 * because every success path casts it, and any other view type fails with a ClassCastException.
 * getServiceStatus differs: it reads a status code to pick a screen or a toast, and its errors go
 * to the log and a toast rather than to the view.
 */
package com.galdarix.intelligent_community.models.channel.presenter;

import android.util.Log;

import com.galdarix.intelligent_community.App;
import com.galdarix.intelligent_community.bean.BaseBean;
import com.galdarix.intelligent_community.bean.ChannelListBean;
import com.galdarix.intelligent_community.bean.ChannelSaveBean;
import com.galdarix.intelligent_community.bean.MinJinListBean;
import com.galdarix.intelligent_community.bean.UserCommunityBody;
import com.galdarix.intelligent_community.models.channel.view.ChannelView;
import com.galdarix.intelligent_community.models.main.home.model.HomeModelImpl;
import com.galdarix.intelligent_community.models.secom.bean.ServiceStatusResult;
import com.galdarix.intelligent_community.tmpcode.LockCarBean;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ToastUtil;

import community.haier.com.base.basenet.BasePresenter;
import community.haier.com.base.basenet.IBaseView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChannelPresenter extends BasePresenter<IBaseView> {
    private IBaseView baseView;
    /**
     * One model instance serves every request and is created together with the presenter.
     */
    private HomeModelImpl homeModel;

    public ChannelPresenter(IBaseView baseView) {
        this.baseView = baseView;
        homeModel = new HomeModelImpl();
    }

    /**
     * Requests the channel list for the given server and user/community body and passes the
     * ChannelListBean to ChannelView.channel.
     */
    public void getChanel(String baseUrl, UserCommunityBody userCommunityBody) {
        homeModel.channel(baseUrl, userCommunityBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ChannelListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The empty tag is shared by the channel list, lock and unlock failures.
                        // Prefixing with "" turns a null message into the text "null" rather than
                        // passing null on.
                        getBaseView().onFailure("", "" + e.getMessage());
                    }

                    @Override
                    public void onNext(ChannelListBean result) {
                        ((ChannelView) getBaseView()).channel(result);
                    }
                });
    }

    /**
     * Requests the menjin data for one user id and passes the MinJinListBean to
     * ChannelView.menjin.
     */
    public void getMenjin(String baseUrl, Long userId) {
        homeModel.menjin(baseUrl, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MinJinListBean>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The "menjin" tag lets onFailure tell this failure apart from the others.
                        getBaseView().onFailure("menjin", "" + e.getMessage());
                    }

                    @Override
                    public void onNext(MinJinListBean result) {
                        ((ChannelView) getBaseView()).menjin(result);
                    }
                });
    }


    /**
     * Sends the lock request for one user, community and room, and hands the LockCarBean reply to
     * ChannelView.lockCar.
     */
    public void lockCar(String baseUrl, Long userId, Long communityId, Long roomId) {
        homeModel.lockCar(baseUrl, userId, communityId, roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LockCarBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getBaseView().onFailure("", "" + e.getMessage());
                    }

                    @Override
                    public void onNext(LockCarBean result) {
                        ((ChannelView) getBaseView()).lockCar(result);
                    }
                });
    }

    /**
     * Has the same shape as lockCar but calls unlockCar on both the model and the view, so the
     * view can tell the two replies apart by callback.
     */
    public void unLockCar(String baseUrl, Long userId, Long communityId, Long roomId) {
        homeModel.unlockCar(baseUrl, userId, communityId, roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LockCarBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getBaseView().onFailure("", "" + e.getMessage());
                    }

                    @Override
                    public void onNext(LockCarBean result) {
                        ((ChannelView) getBaseView()).unlockCar(result);
                    }
                });
    }

    /**
     * Posts the channel save body and hands the BaseBean reply to ChannelView.saveChannel.
     */
    public void saveChannel(String baseUrl, ChannelSaveBean body) {
        homeModel.saveChannel(baseUrl, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The "saveChannel" tag lets the view treat a failed save differently from
                        // a failed load.
                        getBaseView().onFailure("saveChannel", "" + e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean result) {
                        ((ChannelView) getBaseView()).saveChannel(result);
                    }
                });
    }

    /**
     * Asks for the service status and turns it into navigation. Unlike the other requests, nothing
     * here is reported through onFailure.
     */
    public void getServiceStatus() {
        homeModel.getServiceStatus().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ServiceStatusResult>() {
                               @Override
                               public void onCompleted() {

                               }

                               @Override
                               public void onError(Throwable e) {
                                   // A failure is logged with its full stack trace, and the user
                                   // sees a short toast saying the status could not be fetched;
                                   // the view is not told.
                                   LogUtil.e(Log.getStackTraceString(e));
                                   ToastUtil.showShort(App.mContext, "获取服务状态失败");
                               }

                               @Override
                               public void onNext(ServiceStatusResult result) {
                                   // The status is read only from a successful result; otherwise
                                   // the else branch shows the server's retInfo text as a toast.
                                   if (result.isSuccess()) {
                                       // Status 0 or 5 opens certification, 1 shows an
                                       // under-review toast, 2 opens the service-open screen and 4
                                       // opens the service screen. Any other value, such as 3,
                                       // does nothing.
                                       switch (result.getStatus()) {
                                           case 0:
                                           case 5:
                                               //开通认证
                                               ((ChannelView) getBaseView()).toSecomCertification();
                                               break;
                                           case 1:
                                               //审核中
                                               ToastUtil.showShort(App.mContext, "正在审核，请耐心等待");
                                               break;
                                           case 2:
                                               //审核通过
                                               ((ChannelView) getBaseView()).toSecomServiceOpen();
                                               break;
                                           case 4:
                                               //已开通服务
                                               ((ChannelView) getBaseView()).toSecomService();
                                               break;
                                       }
                                   } else {
                                       ToastUtil.showShort(App.mContext, result.getRetInfo());
                                   }
                               }
                           }
                );
    }
}
