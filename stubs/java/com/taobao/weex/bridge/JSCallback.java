// Stand-in for the Weex SDK (com.taobao.weex, not served by a registry): a script function handed
// to a native module.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
