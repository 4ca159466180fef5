/*
 * Shows the message centre as a Weex page, rendered from a bundled asset into R.id.index_container
 * under a "消息" title bar. Leaving through the title bar's left button posts a HomeMessageEvent
 * carrying "updateMsg" on the default EventBus so subscribers can refresh message state, then
 * finishes the activity.
 */
package com.galdarix.intelligent_community.ui;

import android.view.View;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.base.IWXTitleBarActivity;
import com.galdarix.intelligent_community.constants.WeexJsInterface;
import com.galdarix.intelligent_community.event.HomeMessageEvent;
import com.galdarix.intelligent_community.widget.OnNoDoubleClickListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.utils.WXFileUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息中心
 */

public class MessageActivity extends IWXTitleBarActivity {

    @Override
    public int bindContainerId() {
        return R.id.index_container;
    }

    @Override
    public void initWidget() {
        setTitleBarText("消息");
        setTitleBarLeftClick(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //通知刷新消息
                EventBus.getDefault().post(new HomeMessageEvent("updateMsg"));
                MessageActivity.this.finish();
            }
        });
    }

    @Override
    public void loadData() {
        // The asset path is also passed to renderPage as the page's URL.
        String js = WXFileUtils.loadAsset(WeexJsInterface.MESSAGE_URL, this);
        renderPage(js, WeexJsInterface.MESSAGE_URL);
    }


    @Override
    public void setListener() {

    }


    @Override
    public int bindLayout() {
        return R.layout.activity_message;
    }


    /**
     * Render success, refresh and exception callbacks are all empty, so no outcome of rendering
     * changes the screen here.
     */
    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {

    }
}
