/*
 * Answers Weex script queries about the app build: the installed package's versionName, and a
 * fixed build-time string.
 */
package com.galdarix.intelligent_community.weex.module;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class PackageModule extends WXModule {

    @WXModuleAnno
    public void getVersionName(JSCallback c) throws Exception {
        PackageManager packageManager = mWXSDKInstance.getContext().getPackageManager();
        // Flag 0 requests no extra package details, since only versionName is read. A
        // NameNotFoundException propagates out through the declared throws clause.
        PackageInfo packInfo = packageManager.getPackageInfo(mWXSDKInstance.getContext().getPackageName(), 0);
        String version = packInfo.versionName;
        c.invoke(version);
    }

    @WXModuleAnno
    public void getBuildTime(JSCallback jsc){
        // A constant that is returned unchanged on every call.
        String time = "20161107";
        jsc.invoke(time);
    }

}
