/*
 * Singleton native sender for password-free configuration. sendRequest accepts only a
 * NoPasswordRxAckReq and starts native rx-ack listening with its sn, devId, typeId and timeout,
 * and stopRxAck ends it. It owns its own ConfigNative instance, wired to the shared
 * UserPackageReceiver.
 */
package com.galdarix.uhome.config.service;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.config.exception.ConfigException;
import com.galdarix.uhome.config.json.req.NoPasswordRxAckReq;
import com.galdarix.uhome.usdk.base.bridge.NativeSender;
import com.galdarix.uhome.usdk.base.bridge.UserPackageReceiver;
import com.galdarix.uhome.usdk.base.json.BasicReq;

/**
 * 免密码配置服务<br/>
 *
 */
public class RxAckService implements NativeSender {

    private ConfigNative nativeApi = new ConfigNative();

    private static class InstanceHolder {
        private static RxAckService INSTANCE= new RxAckService();
    }

    public static RxAckService getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private RxAckService() {
        nativeApi.setUserPackageReceive(UserPackageReceiver.getInstance());
    }

    /**
     * A null devId or typeId becomes an empty string, so the native call never receives null. The
     * native result is returned unchanged.
     */
    public int startRxAck(int sn, String devId, String typeId, int timeout) {
        if (devId == null) {
            devId = "";
        }
        if (typeId == null) {
            typeId = "";
        }
        uSDKLogger.d("CFG&BD","NOPWD", "startRxAck(%d,%s,%s,%d).",sn,devId,typeId,timeout);
        int ret = nativeApi.startRxAck(sn, devId, typeId, timeout);
        uSDKLogger.d("CFG&BD","NOPWD", "startRxAck(%d,%s,%s,%d) ret %d",sn,devId,typeId,timeout,ret);
        return ret;
    }

    public int stopRxAck() {
        uSDKLogger.d("CFG&BD","NOPWD", "stopRxAck().");
        int ret = nativeApi.stopRxAck();
        uSDKLogger.d("CFG&BD","NOPWD", "stopRxAck() ret %d",ret);
        return ret;
    }

    @Override
    public int sendRequest(BasicReq request) {
        // A null or wrong-type request returns the ConfigException's error code. Any other
        // exception is only printed and leaves the return value at 0.
        int ret = 0;
        try {
            if (request == null)
                throw new ConfigException(2,"null request type");

            if (!(request instanceof NoPasswordRxAckReq))
                throw new ConfigException(2,"wrong request type");

            NoPasswordRxAckReq req = (NoPasswordRxAckReq) request;
            ret = startRxAck(req.getSn(), req.getDevId(), req.getTypeId(), req.getTimeout());
        } catch (ConfigException e) {
            e.logError();
            ret = e.getErrorCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

}
