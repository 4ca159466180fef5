// Stand-in for the Weex SDK (com.taobao.weex, not served by a registry; the real one runs the
// pages' JavaScript in a native engine, which is not rebuilt here). It keeps what the app registers
// at start: the HTTP adapter, the native modules and the components, by the name a page's script
// uses; WXSDKInstance's stand-in bridge looks them up here.
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> sModules = new HashMap<>();
    private static final Map<String, Class<? extends WXComponent>> sComponents = new HashMap<>();
    private static boolean sInit;

    /**
     * Stores only the HTTP adapter and marks the engine ready at once; the library also loads its
     * native engine and starts the JavaScript framework.
     */
    public static void initialize(Application application, InitConfig config) {
        WXSDKManager.getInstance().setIWXHttpAdapter(config == null ? null : config.getHttpAdapter());
        sInit = true;
    }

    public static boolean isInitialized() {
        return sInit;
    }

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) {
        if (moduleName == null || moduleClass == null) {
            return false;
        }
        sModules.put(moduleName, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz) {
        if (type == null || clazz == null) {
            return false;
        }
        sComponents.put(type, clazz);
        return true;
    }

    static Class<? extends WXModule> getModule(String name) {
        return sModules.get(name);
    }

    static Class<? extends WXComponent> getComponent(String type) {
        return sComponents.get(type);
    }
}
