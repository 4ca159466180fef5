/*
 * Shows a Weex page as a tab. The base fragment inflates fragment_serve, and initWidget sets up
 * the title bar. loadData then reads the page bundle from assets and passes it to renderPage,
 * which draws it into the index_container view. Success and refresh callbacks do nothing; only
 * render failures are handled, by logging them.
 */
package com.galdarix.intelligent_community.fragment;

import android.text.TextUtils;
import android.view.View;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.IWXTitleBarFragment;
import com.galdarix.intelligent_community.constants.WeexJsInterface;
import com.orhanobut.logger.Logger;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.utils.WXFileUtils;

/**
 * "邻里" tab: the Weex neighbour page (WeexJsInterface.SERVE_URL) under the title bar.
 */
public class ServeFragment extends IWXTitleBarFragment {

    @Override
    public int bindLayout() {
        return R.layout.fragment_serve;
    }

    @Override
    public int bindContainerId() {
        return R.id.index_container;
    }

    @Override
    public void initWidget(View view) {
        // The top margin is set before the title text, which is the tab's fixed label.
        setTitleTopMargin();
        setTitleBarText("邻里");
    }

    @Override
    public void loadData() {
        // The asset path doubles as the page URL passed to renderPage.
        String weexStr = WXFileUtils.loadAsset(WeexJsInterface.SERVE_URL, mActivity);
        renderPage(weexStr, WeexJsInterface.SERVE_URL);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    /**
     * Code and message are logged separately and only when non-empty, so a missing part writes no
     * blank log line.
     */
    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        if (!TextUtils.isEmpty(errCode)) {
            Logger.d(errCode);
        }
        if (!TextUtils.isEmpty(msg)) {
            Logger.d(msg);
        }
    }
}
