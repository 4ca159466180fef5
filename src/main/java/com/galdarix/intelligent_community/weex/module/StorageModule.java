/*
 * Lets a Weex page store a string under a key through ShequSPUtil and read it back later through a
 * JS callback.
 */
package com.galdarix.intelligent_community.weex.module;

import com.galdarix.intelligent_community.utils.ShequSPUtil;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class StorageModule extends WXModule {

    @WXModuleAnno
    public void save(String key, String value) {
        ShequSPUtil.setString(mWXSDKInstance.getContext(), key, value);
    }

    @WXModuleAnno
    public void get(String key, JSCallback callback) {
        // The callback receives whatever ShequSPUtil returns for the key, passed on unchanged.
        callback.invoke(ShequSPUtil.getString(mWXSDKInstance.getContext(), key));
    }
}
