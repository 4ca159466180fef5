/*
 * Runs two network requests through HomeModelImpl on the IO scheduler and handles their results on
 * the Android main thread. The channel list result or error message goes to the MPInterface passed
 * to the constructor. The service-status result is turned into one of three navigation calls on
 * the attached view, or into a toast. Any view attached before getServiceStatus is called must
 * implement CommunityServiceView, because getBaseView() is cast to that type.
 */
package com.galdarix.intelligent_community.models.communityservice.presenter;

import android.util.Log;

import com.galdarix.intelligent_community.App;
import com.galdarix.intelligent_community.bean.ChannelListBean;
import com.galdarix.intelligent_community.bean.UserCommunityBody;
import com.galdarix.intelligent_community.models.communityservice.view.CommunityServiceView;
import com.galdarix.intelligent_community.models.main.home.model.HomeModelImpl;
import com.galdarix.intelligent_community.models.secom.bean.ServiceStatusResult;
import com.galdarix.ubot.utils.LogUtil;
import com.galdarix.ubot.utils.ToastUtil;

import community.haier.com.base.basenet.BasePresenter;
import community.haier.com.base.basenet.IBaseView;
import community.haier.com.base.basenet.MPInterface;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommunityServicePresenter extends BasePresenter<IBaseView> {


    /**
     * Callback used by channel(); getServiceStatus() reports through the attached view and toasts
     * instead.
     */
    MPInterface mpInterface;

    private HomeModelImpl homeModel;

    public CommunityServicePresenter(MPInterface mpInterface) {
        super();
        this.mpInterface = mpInterface;
        // Each presenter creates its own model instance for both requests.
        homeModel = new HomeModelImpl();
    }


    public void channel(String httpUrl, UserCommunityBody userCommunityBody) {
        homeModel.channel(httpUrl, userCommunityBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ChannelListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures pass an empty tag and the throwable's message, which can be
                        // null.
                        mpInterface.failed("", e.getMessage());
                    }

                    @Override
                    public void onNext(ChannelListBean result) {
                        // Success uses the same empty tag as the failure path.
                        mpInterface.success("", result);
                    }
                });
    }

    /**
     * 获取安防关联状态
     */
    public void getServiceStatus() {
        // Successful status codes map as follows: 0 and 5 open certification, 1 shows an
        // under-review toast, 2 opens service activation, and 4 opens the service screen. Any
        // other code, such as 3, does nothing.
        homeModel.getServiceStatus().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ServiceStatusResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged with the full stack trace and shown as a fixed toast;
                        // the view is not notified.
                        LogUtil.e(Log.getStackTraceString(e));
                        ToastUtil.showShort(App.mContext, "获取服务状态失败");
                    }

                    @Override
                    public void onNext(ServiceStatusResult result) {
                        if (result.isSuccess()) {
                            switch (result.getStatus()) {
                                case 5:
                                case 0:
                                    ((CommunityServiceView) getBaseView()).toSecomCertification();
                                    break;
                                case 1:
                                    ToastUtil.showShort(App.mContext, "正在审核，请耐心等待");
                                    break;
                                case 2:
                                    ((CommunityServiceView) getBaseView()).toSecomServiceOpen();
                                    break;
                                case 4:
                                    ((CommunityServiceView) getBaseView()).toSecomService();
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // Unsuccessful responses show the server-supplied retInfo text instead
                            // of navigating.
                            ToastUtil.showShort(App.mContext, result.getRetInfo());
                        }
                    }
                });


    }

}
