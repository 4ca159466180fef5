// Stand-in for the Weex SDK (com.taobao.weex, not served by a registry): one tag of a page: its
// ref, attributes and the events the page listens to.
package com.taobao.weex.dom;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WXDomObject {
    private final String ref;
    private final Map<String, Object> attrs = new LinkedHashMap<>();
    private final List<String> events = new ArrayList<>();

    public WXDomObject(String ref) {
        this.ref = ref;
    }

    public String getRef() {
        return ref;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public List<String> getEvents() {
        return events;
    }
}
