/*
 * Reports status bar and title bar heights to Weex pages, each converted by DisplayUtil.dp2px.
 */
package com.galdarix.intelligent_community.weex.module;

import com.galdarix.intelligent_community.base.BaseActivity;
import com.galdarix.intelligent_community.utils.DisplayUtil;
import com.galdarix.intelligent_community.utils.ScreenUtils;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

public class DeviceModule extends WXModule {

    @WXModuleAnno
    public void getStatusBarHeight(final JSCallback callback){
        // The context is cast to BaseActivity. When no status bar exists, the callback receives 0.
        if (ScreenUtils.isStatusBarExists((BaseActivity) mWXSDKInstance.getContext())){
            int statusBarHeight = ScreenUtils.getStatusBarHeight(mWXSDKInstance.getContext());
            // The height from ScreenUtils goes through dp2px, so it is treated as a dp value.
            callback.invoke(DisplayUtil.dp2px((float) statusBarHeight));
        } else {
            callback.invoke(0);
        }
    }
    @WXModuleAnno
    public void getTitlebarHeight(final JSCallback callback){
        // The title bar height is a fixed 56 dp.
        callback.invoke(DisplayUtil.dp2px(56f));
    }
}
