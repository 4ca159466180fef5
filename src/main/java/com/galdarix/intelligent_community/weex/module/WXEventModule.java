/*
 * Gives Weex pages navigation and device actions. openURL routes prefixed strings to the shared
 * Router after a one-second debounce, finish and finishAll close activities, and phone dials after
 * a confirm dialog. All of these run on the UI thread, and finish, finishAll and phone cast the
 * context to BaseActivity.
 */
package com.galdarix.intelligent_community.weex.module;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.galdarix.intelligent_community.base.BaseActivity;
import com.galdarix.intelligent_community.utils.ShowDialog;
import com.galdarix.intelligent_community.weex.Router;
import com.orhanobut.logger.Logger;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.wqd.app.listener.OnDialogConfirmClickListener;

import java.util.Calendar;

/**
 * weex页面wx.event模块
 **/
public class WXEventModule extends WXModule {


    /**
     * 防止重复点击
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Time of the last accepted openURL call on this module instance. Starting at 0 lets the first
     * call through.
     */
    private long lastClickTime = 0;
    /**
     * 启动页面
     *
     * @param url
     */
    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void openURL(String url) {

        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Example: calls at 5000, 5600 and 6100 ms. The second is dropped (600 ≤ 1000) and the
        // third passes (1100 > 1000); dropped calls leave lastClickTime unchanged.
        if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
        } else {
            return;
        }


        Logger.d(url);
        if (!TextUtils.isEmpty(url)) {
            // NATIVE:home becomes home and WEEX:page becomes weex#page before Router.open. A WEB
            // prefix is only logged, and any other string is ignored. replace removes every
            // occurrence in the string, not only the prefix.
            if (url.startsWith("NATIVE")) {
                url = url.replace("NATIVE:", "");
                Router.sharedRouter().open(url);
            } else if (url.startsWith("WEEX")) {
                url = url.replace("WEEX:", "weex#");
                Router.sharedRouter().open(url);
            } else if (url.startsWith("WEB")) {
                Log.i("adolph", "web");
            }
        }
    }


    /**
     * 完成
     */
    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void finish() {
        ((BaseActivity) mWXSDKInstance.getContext()).finish();
    }

    /**
     * 完成
     */
    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void finishAll() {
        // Any failure while closing all activities is caught and ignored.
        try {
            ((BaseActivity) mWXSDKInstance.getContext()).getActivityManager().finishAll();
        } catch (Exception ex) {
        }
    }

    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void confirm() {
    }

    @WXModuleAnno(moduleMethod = true, runOnUIThread = true)
    public void phone(final String phone) {

        ShowDialog.showConfirmDialog((BaseActivity) mWXSDKInstance.getContext(), "拨打电话", phone, "取消", "呼叫", new OnDialogConfirmClickListener() {
            @Override
            public void clickLeft() {

            }

            @Override
            public void clickRight() {
                // ACTION_CALL places the call directly rather than opening the dialer. Only the
                // right-hand button, labelled call, triggers it.
                Intent phoneIntent = new Intent("android.intent.action.CALL");
                phoneIntent.setData(Uri.parse("tel:" + phone));

                mWXSDKInstance.getContext().startActivity(phoneIntent);
            }
        });

    }


    private static final String WEEX_CATEGORY = "com.taobao.android.intent.category.WEEX";

}
