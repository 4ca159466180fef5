/*
 * Weex component whose host view type is WXButton; it adds no props or events, and host view
 * creation is left entirely to WXComponent's default.
 */
package com.galdarix.intelligent_community.weex.compoment;

import android.content.Context;

import com.galdarix.intelligent_community.widget.weex.WXButton;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 *用于展示按钮
 */
public class WXButtonCompoment extends WXComponent<WXButton> {
    public WXButtonCompoment(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    @Override
    protected WXButton initComponentHostView(Context context) {
        return super.initComponentHostView(context);
    }

}
