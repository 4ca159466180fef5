// Stand-in for the Weex SDK (com.taobao.weex, not served by a registry): holds the HTTP adapter and
// takes the events components send to their page; the page here is absent, so the events are kept
// in the order sent (what the page would receive).
package com.taobao.weex;

import com.taobao.weex.adapter.IWXHttpAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WXSDKManager {
    private static final WXSDKManager sManager = new WXSDKManager();
    private final List<Event> mEvents = new ArrayList<>();
    private IWXHttpAdapter mHttpAdapter;

    public static WXSDKManager getInstance() {
        return sManager;
    }

    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> params, Map<String, Object> domChanges) {
        // domChanges is ignored and nothing reaches a script, whereas the SDK hands the event and
        // its DOM changes to the JavaScript bridge.
        mEvents.add(new Event(instanceId, ref, type, params));
    }

    public List<Event> getFiredEvents() {
        return mEvents;
    }

    public IWXHttpAdapter getIWXHttpAdapter() {
        return mHttpAdapter;
    }

    void setIWXHttpAdapter(IWXHttpAdapter adapter) {
        mHttpAdapter = adapter;
    }

    /** One event as the page receives it. */
    public static class Event {
        public final String instanceId;
        public final String ref;
        public final String type;
        public final Map<String, Object> params;

        Event(String instanceId, String ref, String type, Map<String, Object> params) {
            this.instanceId = instanceId;
            this.ref = ref;
            this.type = type;
            this.params = params;
        }
    }
}
