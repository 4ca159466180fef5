/*
 * Lets a Weex page pick a courier for an order. The method fetches the current community's
 * couriers and shows a centred popup of their names. On selection, it sends the chosen worker id
 * to JS and then posts the choice for the given order type and id. The same callback answers
 * twice, first with the worker id and later with "success", which is why the first answer keeps it
 * alive.
 */
package com.galdarix.intelligent_community.weex.module;

import android.view.Gravity;
import android.view.View;

import com.galdarix.intelligent_community.bean.ChoosedCourierBean;
import com.galdarix.intelligent_community.bean.CourierBean;
import com.galdarix.intelligent_community.service.Api;
import com.galdarix.intelligent_community.widget.ShowToast;
import com.galdarix.intelligent_community.widget.popupwindow.ChooseCourierPop;
import com.galdarix.lib.login.utils.UserInfoUtil;
import com.orhanobut.logger.Logger;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class ChooserCourierPopModle extends WXModule {
    @WXModuleAnno
    public void showPop(final JSCallback callback, final String orderType, final String orderId){
        Observable<CourierBean> observable = Api.getDefault().getCouriers( UserInfoUtil.getCommunity_id());
        observable.subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CourierBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed fetch is only logged, and no popup is shown and JS gets no
                        // answer.
                        Logger.d(e.getMessage());
                    }

                    @Override
                    public void onNext(final CourierBean returnDataBean) {
                        // A null or empty courier list shows nothing and leaves JS unanswered.
                        if (returnDataBean.getList() != null && returnDataBean.getList().size() > 0){
                            // Names are added in list order, so the popup's pos indexes the same
                            // courier in returnDataBean.getList().
                            ArrayList<String> list = new ArrayList<>();
                            for (CourierBean.Courier c: returnDataBean.getList()) {
                                list.add(c.getWorkerName());
                            }
                            ChooseCourierPop dialog = new ChooseCourierPop(mWXSDKInstance.getContext(), list, new ChooseCourierPop.OnDialogListener() {
                                @Override
                                public void onSelect(int pos, String selectStr) {
                                    // invokeAndKeepAlive keeps the callback usable for the later
                                    // "success" invoke in choosedCourier, which a plain invoke
                                    // here would not.
                                    callback.invokeAndKeepAlive(returnDataBean.getList().get(pos).getWorkerId());
                                    choosedCourier(callback,returnDataBean.getList().get(pos).getWorkerId(), returnDataBean.getList().get(pos).getWorkerName(), orderType, orderId);
                                }
                            });
                            dialog.showAtLocation((View) null, Gravity.CENTER,0,0);
                        }

                    }
                });
    }



    /**
     * Posts the chosen worker for the order. A reply leads to a "success" answer and a toast,
     * while an error only shows a failure toast and leaves JS unanswered.
     */
    private void choosedCourier(final JSCallback callback, String workerId,String workerName, String orderType,String orderId) {
        Observable<ChoosedCourierBean> observable = Api.getDefault().choosedCourier(workerId,workerName, orderType,orderId);
        observable.subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ChoosedCourierBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.getMessage());
                        ShowToast.shortToast("选择失败");
                    }

                    @Override
                    public void onNext(ChoosedCourierBean s) {
                        // Any reply counts as success, because the bean's contents are not
                        // checked.
                        callback.invoke("success");
                        ShowToast.shortToast("选择成功");
                    }
                });
    }
}
