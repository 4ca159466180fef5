// Stand-in for the Weex SDK (com.taobao.weex, not served by a registry; its native JavaScript engine
// and renderer are not rebuilt). One page: render() takes the page bundle and URL and tells the
// host's render listener (the script itself is not run). Its bridge does for a script's call what
// the real one does: callModule() finds the module registered under that name with WXSDKEngine,
// keeps one object per instance with mWXSDKInstance set, and invokes its @WXModuleAnno method with
// the script's arguments (JSON values are handed on as text where the method takes a String);
// createComponent() makes a registered component for a page tag. Global events sent to the page are
// kept in order (what the page receives).
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WXSDKInstance {
    private static int sNextId = 1;
    private final Context mContext;
    private final String mInstanceId;
    private final Map<String, WXModule> mModules = new LinkedHashMap<>();
    private final List<WXSDKManager.Event> mGlobalEvents = new ArrayList<>();
    private IWXRenderListener mRenderListener;
    private String mBundleUrl;
    private String mTemplate;

    public WXSDKInstance(Context context) {
        mContext = context;
        mInstanceId = String.valueOf(sNextId++);
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    /** Renders a page: options may hold "bundleUrl" (the page URL, else pageName is used). */
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData) {
        mBundleUrl = options != null && options.get("bundleUrl") != null ? String.valueOf(options.get("bundleUrl")) : pageName;
        mTemplate = template;
        if (mRenderListener == null) {
            return;
        }
        if (template == null || template.isEmpty()) {
            mRenderListener.onException(this, "wx_create_instance_error", "template is empty: " + mBundleUrl);
            return;
        }
        View root = new FrameLayout(mContext);
        mRenderListener.onViewCreated(this, root);
        // Reports a width and height of 0, unlike the SDK, which passes the measured size of the
        // rendered root view.
        mRenderListener.onRenderSuccess(this, 0, 0);
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public String getTemplate() {
        return mTemplate;
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        mGlobalEvents.add(new WXSDKManager.Event(mInstanceId, null, eventName, params));
    }

    public List<WXSDKManager.Event> getGlobalEvents() {
        return mGlobalEvents;
    }

    /** The bridge: a script's call of moduleName.method(args). Returns what the method returns. */
    public Object callModule(String moduleName, String method, Object... args) {
        WXModule module = mModules.get(moduleName);
        if (module == null) {
            Class<? extends WXModule> c = WXSDKEngine.getModule(moduleName);
            if (c == null) {
                throw new IllegalArgumentException("module not registered: " + moduleName);
            }
            try {
                module = c.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            module.mWXSDKInstance = this;
            mModules.put(moduleName, module);
        }
        for (Method m : module.getClass().getMethods()) {
            if (!m.getName().equals(method) || m.getAnnotation(WXModuleAnno.class) == null) {
                continue;
            }
            Class<?>[] types = m.getParameterTypes();
            Object[] values = new Object[types.length];
            for (int i = 0; i < types.length && i < args.length; i++) {
                Object a = args[i];
                values[i] = types[i] == String.class && a != null && !(a instanceof String) ? JSON.toJSONString(a) : a;
            }
            try {
                return m.invoke(module, values);
            } catch (InvocationTargetException e) {
                Throwable t = e.getCause();
                throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("no method " + method + " in module " + moduleName);
    }

    /** Makes the component registered for a page tag, with its view, attributes and events. */
    public WXComponent createComponent(String type, WXDomObject dom, WXVContainer parent) {
        Class<? extends WXComponent> c = WXSDKEngine.getComponent(type);
        if (c == null) {
            throw new IllegalArgumentException("component not registered: " + type);
        }
        try {
            WXComponent component = c.getConstructor(WXSDKInstance.class, WXDomObject.class, WXVContainer.class, boolean.class)
                    .newInstance(this, dom, parent, false);
            component.createView();
            return component;
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * This and the other lifecycle calls up to onActivityStop do nothing in this stub, whereas the
     * SDK passes them on to the page's modules and components.
     */
    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    /**
     * Only tells the cached modules and then drops them, while the SDK also tears down the page's
     * components and its script context.
     */
    public void onActivityDestroy() {
        for (WXModule module : new ArrayList<>(mModules.values())) {
            module.onActivityDestroy();
        }
        mModules.clear();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule module : new ArrayList<>(mModules.values())) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (WXModule module : new ArrayList<>(mModules.values())) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
