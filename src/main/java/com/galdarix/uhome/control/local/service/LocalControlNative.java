/*
 * Declares the Java side of a native local-control bridge: each public method is a native entry
 * point that returns an int status code, a string or nothing, and the two overrides tag this
 * bridge's log output with the "CTL" main module and the "LOCAL" sub-module.
 */
package com.galdarix.uhome.control.local.service;

import com.galdarix.uhome.usdk.base.service.BaseNative;

public class LocalControlNative extends BaseNative {

    // Native handle, accessed from native code
    private long handle;

    /**
     * Takes a user id and a caller-supplied object and returns an int status; LocalControlService
     * reads its status codes through ErrorConst.getErrorConstById.
     */
    public native int localCreate(long uid, Object abss);
    public native void localDelete();
    public native void remoteUpdateUser(long uid, String uat);
    public native int devLogin(String deviceId, String devGuid, String accessID, String appID, String appKey, int devWifiProtocol, int sleepType, String deviceType, String epoll, int securityVer);
    public native int devLogout(String deviceId, String devGuid, String accessID);
    public native int devControl(String data);

    public native String getDeviceBindInfo(String devUid, String devKey);

    @Override
    protected String getLogMainModule() {
        return "CTL";
    }

    @Override
    protected String getLogSubModule() {
        return "LOCAL";
    }
}
