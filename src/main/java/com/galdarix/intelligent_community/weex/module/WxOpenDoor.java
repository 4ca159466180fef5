/*
 * Exposes openDoor to Weex pages. It fetches the MinJin list for the stored user from the
 * ANZHUSERVER base URL and keeps only the entries whose devtype is 0. If any remain, it opens a
 * chooser screen with them; if none remain, it falls back to OpenDoorModule.openDoor. A blocking
 * progress dialog covers the request, which runs on the io scheduler and delivers its results on
 * the main thread.
 */
package com.galdarix.intelligent_community.weex.module;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.google.gson.Gson;
import com.galdarix.intelligent_community.bean.MinJinListBean;
import com.galdarix.intelligent_community.models.opendoor.OpenDoorModule;
import com.galdarix.intelligent_community.models.opendoor.activity.OpenDoorWayChooseActivity;
import com.galdarix.intelligent_community.net.RetrofitFactory;
import com.galdarix.intelligent_community.utils.UserInfoUtil;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import community.haier.com.base.basenet.HttpConstant;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WxOpenDoor extends WXModule {

    /**
     * Filtered result of the latest response; it is cleared at the start of each onNext, so
     * entries from earlier calls never carry over.
     */
    private List<MinJinListBean.MinJinBean> mMinJinBeanList = new ArrayList<>();
    /**
     * Replaced on each call; the callbacks dismiss whichever dialog this field holds when they
     * run.
     */
    private ProgressDialog progressDialog = null;
    private void getMinJinList(String baseurl, Long user_id) {
        // Indeterminate and not cancelable, with empty title and message, so the user waits until
        // onNext or onError dismisses it.
        progressDialog = ProgressDialog.show(mWXSDKInstance.getContext(),
                "", "",
                true, false);
        RetrofitFactory.getInstance()
                .getCustomHaierAPi(baseurl)
                .getMinJinList(user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MinJinListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure the dialog is dismissed and nothing else happens: no chooser
                        // is opened and there is no fallback door opening.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onNext(MinJinListBean minJinListBean) {
                        mMinJinBeanList.clear();
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // A null body or a code other than 0 leaves the list empty, which leads to
                        // the fallback branch below.
                        if (minJinListBean != null && minJinListBean.getCode() == 0) {
                            List<MinJinListBean.MinJinBean> minJinBeanList = minJinListBean.getData();
                            if (minJinBeanList != null && minJinBeanList.size() > 0) {
                                for (int i = 0; i < minJinBeanList.size(); i++) {
                                    // Example: devtypes [0, 1, 0] keep two entries and open the
                                    // chooser; [1] keeps none and falls back to openDoor.
                                    if (minJinBeanList.get(i).getDevtype() == 0) {
                                        mMinJinBeanList.add(minJinBeanList.get(i));
                                    }
                                }
                            }
                        }
                        if (mMinJinBeanList.size() > 0) {
                            Intent intent = new Intent(mWXSDKInstance.getContext(), OpenDoorWayChooseActivity.class);
                            Gson gson = new Gson();
                            // The list reaches OpenDoorWayChooseActivity as a JSON string under
                            // the extra minJinListJson, so the receiver must decode the same bean
                            // shape.
                            String minJinListJson = gson.toJson(mMinJinBeanList);
                            intent.putExtra("minJinListJson", minJinListJson);
                            mWXSDKInstance.getContext().startActivity(intent);
                        } else {
                            // The cast requires the Weex instance's context to be an Activity;
                            // otherwise a ClassCastException is thrown here.
                            new OpenDoorModule().openDoor((Activity) mWXSDKInstance.getContext());
                        }
                    }
                });
    }



    /**
     * Annotated so Weex pages can call it; it takes no arguments and returns nothing to the page.
     */
    @WXModuleAnno
    public void openDoor(){
        // Long.valueOf throws NumberFormatException before any dialog or request when the stored
        // user_id is null, empty or not a decimal number.
        getMinJinList(HttpConstant.ANZHUSERVER, Long.valueOf(UserInfoUtil.getUser_id()));
    }

}
