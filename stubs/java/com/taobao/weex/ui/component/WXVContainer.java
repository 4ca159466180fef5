// Stand-in for the Weex SDK (com.taobao.weex, not served by a registry): a tag that holds others.
package com.taobao.weex.ui.component;

import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

/**
 * Keeps no children, unlike the SDK's container, which holds and lays out its child components.
 */
public class WXVContainer extends WXComponent<ViewGroup> {
    public WXVContainer(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }
}
