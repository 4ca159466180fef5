// Stand-in for the Weex SDK (com.taobao.weex, not served by a registry): the script side of a
// callback in the stand-in bridge; it keeps every value the module hands back, as the page would
// receive them.
package com.taobao.weex.bridge;

import java.util.ArrayList;
import java.util.List;

public class KeptJSCallback implements JSCallback {
    public final List<Object> values = new ArrayList<>();

    @Override
    public void invoke(Object data) {
        values.add(data);
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
        values.add(data);
    }

    /** The last value handed back, or null. */
    public Object last() {
        return values.isEmpty() ? null : values.get(values.size() - 1);
    }
}
