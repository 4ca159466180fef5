/*
 * Forwards cloud user and device control calls to the shared CloudControlNative object and returns
 * its int codes unchanged. The single instance adopts or creates the native object in
 * ControlNativeHolder and points its inbound packages at UserPackageReceiver. createUser builds
 * the native user from the ProfileConfig config handle and publishes the native handle to
 * HandleHolder. The other methods pass their arguments straight to the matching native call, and
 * sendRequest first turns a BasicReq into JSON.
 */
package com.galdarix.uhome.control.cloud.service;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.base.service.ControlNativeHolder;
import com.galdarix.uhome.control.base.service.HandleHolder;
import com.galdarix.uhome.usdk.base.api.ProfileConfig;
import com.galdarix.uhome.usdk.base.handler.RequestSender;
import com.galdarix.uhome.usdk.base.handler.UserPackageReceiver;
import com.galdarix.uhome.usdk.base.json.BasicReq;

public class CloudNativeSender implements RequestSender {

    /**
     * Set once in the constructor and never replaced; every method goes through this object.
     */
    private CloudControlNative nativeControl;

    /**
     * Holder idiom: the instance is built on the first call, under class-initialization locking.
     */
    public static CloudNativeSender getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static CloudNativeSender instance = new CloudNativeSender();
    }

    /**
     * The native object is shared through ControlNativeHolder. An existing one is reused and must
     * be a CloudControlNative, or the cast throws.
     */
    private CloudNativeSender() {
        if (ControlNativeHolder.controlNative == null) {
            ControlNativeHolder.controlNative = new CloudControlNative();
        }
        nativeControl = (CloudControlNative) ControlNativeHolder.controlNative;
        // The receiver is set on the native object each time this constructor runs, which the
        // holder idiom limits to once.
        nativeControl.setUserPackageReceive(UserPackageReceiver.getInstance());
    }

    public int createUser(String clientId, String account, String domain, int port) {
        int ret = nativeControl.userCreate(ProfileConfig.getInstance().getConfigHandle(), clientId, account, domain, port);
        // The handle is read only after userCreate returns, and it goes to HandleHolder even when
        // ret reports failure.
        HandleHolder.setHandle(getHandle());
        return ret;
    }

    /**
     * Gives no result, and HandleHolder is not touched here, so it keeps the handle that
     * createUser stored.
     */
    public void deleteUser() {
        nativeControl.userDelete();
    }

    public int loginDevice(String deviceId, String uplusId) {
        return nativeControl.devLogin(deviceId, uplusId);
    }

    public int logoutDevice(String deviceId) {
        return nativeControl.devLogout(deviceId);
    }

    public int startUser() {
        return nativeControl.userStart();
    }

    public int stopUser() {
        return nativeControl.userStop();
    }

    public long getHandle() {
        return nativeControl.getHandle();
    }

    @Override
    public int sendRequest(BasicReq request) {
        // The request is serialized once; that same JSON string is both logged at debug level and
        // handed to devControl.
        String reqJson = request.buildJson();
        uSDKLogger.d("CTL", "CLOUD", "CloudControl send req <%s>", reqJson);
        // The return code is the native one, passed through unchanged.
        return nativeControl.devControl(reqJson);
    }
}
