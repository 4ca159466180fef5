/*
 * Lets Weex script show and dismiss the hosting activity's loading dialog by forwarding both calls
 * to BaseActivity, logging an error instead when the instance or its context is missing.
 */
package com.galdarix.intelligent_community.weex.module;

import android.util.Log;

import com.galdarix.intelligent_community.base.BaseActivity;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class LoadingDialogModule extends WXModule {


    private static final String TAG = "";

    @WXModuleAnno
    public void showLoadingDialog(String message) {
        // The null checks cover only a missing instance or context; the cast still requires the
        // context to be a BaseActivity.
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
            ((BaseActivity) mWXSDKInstance.getContext()).showLoadingDialog(message);
        } else {
            Log.e(TAG, "showLoadingDialog bug mWXSDKInstance is null or mWXSDKInstance.getContext() is null");
        }
    }

    @WXModuleAnno
    public void dissmissLoadingDialog() {
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
            ((BaseActivity) mWXSDKInstance.getContext()).dissmissLoadingDialog();
        } else {
            Log.e(TAG, "dissmissLoadingDialog bug mWXSDKInstance is null or mWXSDKInstance.getContext() is null");
        }
    }
}
