// Stand-in for the Weex SDK (com.taobao.weex, not served by a registry): a page tag's native view.
// The stand-in engine (WXSDKInstance.createComponent) builds the host view, applies the tag's
// attributes through setProperty (the @WXComponentProp setters) and adds the tag's events.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.utils.WXUtils;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final WXDomObject mDomObj;
    private final WXVContainer mParent;
    private T mHost;

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        mInstance = instance;
        mDomObj = dom;
        mParent = parent;
    }

    /** Builds the host view: by default the view type of the class, through its (Context) constructor. */
    @SuppressWarnings("unchecked")
    protected T initComponentHostView(Context context) {
        Class<?> c = getClass();
        while (c != null && c.getSuperclass() != WXComponent.class) {
            c = c.getSuperclass();
        }
        if (c == null) {
            return null;
        }
        Type t = c.getGenericSuperclass();
        if (!(t instanceof ParameterizedType)) {
            return null;
        }
        try {
            Class<?> view = (Class<?>) ((ParameterizedType) t).getActualTypeArguments()[0];
            return (T) view.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            return null;
        }
    }

    /** Called by the stand-in engine once the component is made. */
    public void createView() {
        mHost = initComponentHostView(mInstance.getContext());
        for (Map.Entry<String, Object> attr : mDomObj.getAttrs().entrySet()) {
            setProperty(attr.getKey(), attr.getValue());
        }
        for (String event : mDomObj.getEvents().toArray(new String[0])) {
            addEvent(event);
        }
    }

    /** Applies one attribute through the matching @WXComponentProp setter; false when none. */
    protected boolean setProperty(String key, Object param) {
        for (Method m : getClass().getMethods()) {
            WXComponentProp prop = m.getAnnotation(WXComponentProp.class);
            if (prop == null || !prop.name().equals(key) || m.getParameterTypes().length != 1) {
                continue;
            }
            Class<?> type = m.getParameterTypes()[0];
            Object value = param;
            if (type == int.class || type == Integer.class) {
                value = WXUtils.getInteger(param, 0);
            } else if (type == String.class) {
                value = param == null ? null : String.valueOf(param);
            }
            try {
                m.invoke(this, value);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return true;
        }
        return false;
    }

    /**
     * Only records the event name, unlike the SDK, which also attaches a listener to the host view
     * (a click handler for a click event, for example).
     */
    public void addEvent(String type) {
        if (!mDomObj.getEvents().contains(type)) {
            mDomObj.getEvents().add(type);
        }
    }

    public void removeEvent(String type) {
        mDomObj.getEvents().remove(type);
        removeEventFromView(type);
    }

    /**
     * Empty here, while the SDK removes the listener it had attached to the host view for that
     * event.
     */
    protected void removeEventFromView(String type) {
    }

    public T getHostView() {
        return mHost;
    }

    public WXDomObject getDomObject() {
        return mDomObj;
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public String getInstanceId() {
        return mInstance.getInstanceId();
    }

    public WXVContainer getParent() {
        return mParent;
    }
}
