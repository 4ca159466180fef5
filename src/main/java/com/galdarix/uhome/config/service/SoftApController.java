/*
 * Wraps one native configuration binding so that softAP setup, teardown and configuration requests
 * each return an integer error ID. A holder class builds the single instance lazily, and its
 * constructor connects native callbacks to the shared UserPackageReceiver before any call can run.
 * When a native call throws, the exception is logged and its own error ID is returned in its
 * place.
 */
package com.galdarix.uhome.config.service;

import com.galdarix.uhome.config.exception.NativeException;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.json.BasicReq;
import com.galdarix.uhome.usdk.base.transport.NativeSender;
import com.galdarix.uhome.usdk.base.transport.UserPackageReceiver;

public class SoftApController implements NativeSender {
    /**
     * 获取SoftAP管理器实例.
     *
     * @return SoftAP管理器实例
     */
    public static SoftApController getInstance() {
        return SoftApControllerHolder.instance;
    }

    private SoftApController() {
        nativeApi = new ConfigNative();
        // The receiver is registered right after the native object is created, so it is in place
        // before startSoftAp or any request runs.
        nativeApi.setUserPackageReceive(UserPackageReceiver.getInstance());
    }

    /**
     * softAp初始化
     * @return 错误ID
     */
    public int startSoftAp() {
        // The result starts as the success ID and is overwritten only when init throws.
        int result = ErrorConst.RET_USDK_OK.getErrorId();
        try {
            nativeApi.softAPInit();
        } catch (NativeException e) {
            e.log();
            result = e.getErrorId();
        }
        return result;
    }

    /**
     * 停止softAp
     * @return 错误ID
     */
    public int stopSoftAp() {
        return nativeApi.softAPUninit();
    }


    /**
     * 软AP配网
     * @param sender 请求数据.
     * @return 错误ID
     */
    @Override
    public int sendRequest(BasicReq sender) {
        int result;
        try {
            // The request is turned into JSON here, and the native call's own return value becomes
            // the result.
            result = nativeApi.softAPConfig(sender.buildJson());
        } catch (NativeException e) {
            e.log();
            result = e.getErrorId();
        }
        return result;
    }

    private ConfigNative nativeApi;

    /**
     * The JVM runs this holder's initializer the first time getInstance touches it, which builds
     * the singleton once.
     */
    private static class SoftApControllerHolder {
        private static SoftApController instance = new SoftApController();
    }
}
