/*
 * Weex module through which JavaScript sets and reads a base URL kept in WeexJsInterface.
 */
package com.galdarix.intelligent_community.weex;

import com.galdarix.intelligent_community.constants.WeexJsInterface;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class JsInterfaceModule extends WXModule {
    @WXModuleAnno
    public void setBaseJs(String url){
        WeexJsInterface.setBase_Url(url);
    }

    @WXModuleAnno
    public void getBaseJs(JSCallback callback){
        // The value is sent back to JavaScript through the callback rather than as a return value.
        callback.invoke(WeexJsInterface.getBase_Url());
    }
}
