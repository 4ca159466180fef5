package com.galdarix.intelligent_community.weex.module;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class KeyBordModule extends WXModule {

    @WXModuleAnno
    public void dissKeyBord() {
        InputMethodManager inputMgr = (InputMethodManager) mWXSDKInstance.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // This toggles rather than hides: if the keyboard is closed, the call opens it.
        inputMgr.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
