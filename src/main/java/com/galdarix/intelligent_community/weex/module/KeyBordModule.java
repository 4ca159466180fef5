/*
 * Lets Weex script hide the soft keyboard for the hosting activity's window; when the instance
 * context is not an Activity, the call does nothing.
 */
package com.galdarix.intelligent_community.weex.module;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class KeyBordModule extends WXModule {

    @WXModuleAnno
    public void dissKeyBord() {
        Context context = mWXSDKInstance.getContext();
        // The service is looked up before the Activity check, but it is only used when the check
        // passes.
        InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the activity's window; does nothing if it is already closed.
        if (context instanceof Activity) {
            inputMgr.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
