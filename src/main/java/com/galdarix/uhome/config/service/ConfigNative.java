/*
 * Wraps the native configuration routines: smart-config broadcast, rx-ack listening, soft-AP
 * configuration and bind-info lookup, plus a static sleep helper. The soft-AP calls share one
 * native handle kept in sAHandler. softAPInit must therefore run before softAPConfig or
 * softAPUninit, and a zero handle from init raises a ConfigException.
 */
package com.galdarix.uhome.config.service;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.ThreadUtils;
import com.galdarix.uhome.config.exception.ConfigException;
import com.galdarix.uhome.usdk.base.service.BaseNative;

/**
 * 配网对外接口层
 *
 */
public class ConfigNative extends BaseNative {

    /**
     * Native soft-AP handle returned by sAInit and passed to sAConfig and sAUninit. It is zero
     * before init or after a failed init.
     */
    private long sAHandler;

    /**
     * Static helper that delegates to ThreadUtils.sleep and returns its result unchanged.
     */
    public static int jniSleep(int ms){
        return ThreadUtils.sleep(ms);
    }

    public native int stopSmartConfig();

    public native int stopRxAck();

    public void softAPInit()throws ConfigException {
        sAHandler = sAInit();
        if(sAHandler == 0)
            throw new ConfigException(ConfigException.INIT_FAIL,"soft ap init fail!");
    }

    public int softAPUninit() {
        return sAUninit(sAHandler);
    }

    public int softAPConfig(String jsonParam)throws ConfigException {
        uSDKLogger.d("CFG&BD","SFAP","softAPConfig sAConfig <%d>",sAHandler);
        int ret = sAConfig(sAHandler, jsonParam);
        uSDKLogger.d("CFG&BD","SFAP","softAPConfig sAConfig <%d> ret %d.",sAHandler,ret);
        // Any nonzero native result becomes a ConfigException with code 3, so a normal return is
        // always 0.
        if(ret!=0)
            throw new ConfigException(3,"softap config fail!");
        return ret;
    }

    public native long sAInit();

    public native int sAUninit(long handler);

    public native int sAConfig(long handler,String str);

    public native int startSmartConfig(String ssid,String bssid,String password,String devId,String localIp,
            Object[] typeIds,int security,int seedId,int txtimeout);

    public native int startRxAck(int sn, String devId, String typeId, int timeout);

    public native String getDeviceBindInfo(String token, String bindKey);
}
