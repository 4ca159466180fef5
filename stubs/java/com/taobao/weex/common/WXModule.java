// Stand-in for the Weex SDK (com.taobao.weex, not served by a registry): base of the native modules.
// The stand-in bridge makes one object per WXSDKInstance and sets mWXSDKInstance before the call.
package com.taobao.weex.common;

import android.content.Intent;

import com.taobao.weex.WXSDKInstance;

public class WXModule {
    public WXSDKInstance mWXSDKInstance;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityDestroy() {
    }
}
