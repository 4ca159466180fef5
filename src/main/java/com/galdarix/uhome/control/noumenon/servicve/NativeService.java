/*
 * Process-wide sender that NoumenonControlService uses for every request it builds. sendRequest
 * builds the request's JSON and Base64-encodes it without line breaks. It then loads a class by
 * name, calls its getInstance, and invokes callback(String) on the result with the encoded text,
 * returning 0 on success and -1 otherwise. forwardJson passes incoming JSON to the
 * NoumenonControlNative held here, which the constructor first gives the user package.
 */
package com.galdarix.uhome.control.noumenon.servicve;

import android.text.TextUtils;
import android.util.Base64;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.base.transport.RequestSender;
import com.galdarix.uhome.usdk.base.transport.UserPackageProvider;
import com.galdarix.uhome.usdk.base.json.BasicReq;

import java.lang.reflect.Method;

/**
 * NativeService.
 */
public class NativeService implements RequestSender {
    private NoumenonControlNative nativeControl =
            new NoumenonControlNative();

    /**
     * The holder class is initialised only on the first getInstance call, so the constructor runs
     * once, on first use.
     */
    private static class SingletonHolder {
        private static NativeService instance = new NativeService();
    }

    public static NativeService getInstance() {
        return SingletonHolder.instance;
    }

    private NativeService() {
        nativeControl.setUserPackageReceive(UserPackageProvider.getUserPackage());
    }

    public void forwardJson(String json) {
        nativeControl.callback(json);
    }

    @Override
    public int sendRequest(BasicReq basicReq) {
        String jsonString = basicReq.buildJson();

        int ret = 0;
        try {
            final Class<?> clazz = Class.forName("com.galdarix.uhome.smart.service.b");
            Method getInstance = clazz.getMethod("getInstance");
            Object instance = getInstance.invoke(null);
            Method callback = clazz.getMethod("callback", String.class);
            String jsonStringBase64 = null;
            try {
                jsonStringBase64 = new String(Base64.encode(jsonString.getBytes(), Base64.NO_WRAP));
            } catch (Exception e) {
                //ingore
            }

            // An empty or failed encoding yields -1 without invoking the reflected method.
            if (TextUtils.isEmpty(jsonStringBase64)) {
                ret = -1;
            } else {
                callback.invoke(instance, jsonStringBase64);
            }
        } catch (Exception e) {
            // Reflection or invoke failures are logged, and -1 is returned.
            uSDKLogger.e("NativeService send error <%s>", e.getMessage());
            ret = -1;
        }

        return ret;
    }
}
