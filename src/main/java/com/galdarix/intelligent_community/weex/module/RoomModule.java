/*
 * Has one Weex picker method that loads the room tree of a fixed community and shows it in a
 * SelectRoomPopup. Calls are debounced over a one-second window using this module's own
 * lastClickTime, separate from ProvinceModule's, and the soft keyboard is hidden first. The
 * request runs on the io scheduler, and the popup is built on the main thread only after the
 * response passes null, retCode and empty-data checks.
 */
package com.galdarix.intelligent_community.weex.module;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.galdarix.intelligent_community.base.BaseActivity;
import com.galdarix.intelligent_community.bean.RoomDataBean;
import com.galdarix.intelligent_community.service.Api;
import com.galdarix.intelligent_community.utils.ICallback;
import com.galdarix.intelligent_community.widget.popupwindow.SelectRoomPopup;
import com.orhanobut.logger.Logger;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import community.haier.com.base.basenet.HttpConstant;

import java.util.Calendar;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class RoomModule extends WXModule {

    /**
     * Time of the last accepted call in milliseconds; it starts at 0, so the first call always
     * passes.
     */
    private long lastClickTime = 0;
    public static final int MIN_CLICK_DELAY_TIME = 1000;

    @WXModuleAnno
    public void addSelectWithCallback(final JSCallback jscallback){

        //必须防抖处理
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Strict comparison: a call 1000 ms or less after the last accepted one is dropped without
        // any callback.
        if((currentTime-lastClickTime)>MIN_CLICK_DELAY_TIME){
            lastClickTime = currentTime;
            InputMethodManager imm = (InputMethodManager) mWXSDKInstance.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((BaseActivity)mWXSDKInstance.getContext()).getWindow().getDecorView().getWindowToken(), 0);

            // The community id is a fixed string rather than an argument, so every call requests
            // the same tree.
            Observable<RoomDataBean> observable = Api.getDefault().getCommunityDistrictAndExtend("426170");
            observable
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RoomDataBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.d(e.getMessage());
                        }

                        @Override
                        public void onNext(RoomDataBean roomDataBean) {
                            // A null, failed or empty response returns silently, and nothing
                            // reaches JavaScript.
                            if(roomDataBean == null){
                                return;
                            }
                            if(!roomDataBean.getRetCode().equals(HttpConstant.SucCode)){
                                return;
                            }
                            if(roomDataBean.getData()==null||roomDataBean.getData().size()==0){
                                return;
                            }
                            SelectRoomPopup selectRoomPopup =
                                    new SelectRoomPopup((BaseActivity) mWXSDKInstance.getContext(),roomDataBean);
                            // This callback returns null and does not invoke jscallback, so the
                            // picked room is not reported back to the page.
                            selectRoomPopup.setCallback(new ICallback() {
                                @Override
                                public Object callback(Object... objects) {
                                    return null;
                                }
                            });
                            selectRoomPopup.show();

                        }
                    });
        }

    }
}
