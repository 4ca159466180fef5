/*
 * Wraps the native local-control layer behind one process-wide instance that the service side
 * calls and that request objects use as their NativeSender. The native object is built once in the
 * constructor and wired to the shared UserPackageReceiver, so replies reach the common package
 * channel. The created flag tracks whether the native layer is live: create() and destroy() flip
 * it, and callers read it through isCreated() to gate every other operation. User changes come in
 * through a listener that, once registered, pushes the current user and a storage path down to the
 * native layer.
 */
package com.galdarix.uhome.control.local.service;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.base.service.ControlNativeHolder;
import com.galdarix.uhome.control.base.service.UserChangeListener;
import com.galdarix.uhome.control.cloud.service.CloudControlNative;
import com.galdarix.uhome.usdk.base.api.ProfileConfig;
import com.galdarix.uhome.usdk.base.channel.NativeSender;
import com.galdarix.uhome.usdk.base.channel.UserPackageReceiver;
import com.galdarix.uhome.usdk.base.util.FileUtils;
import com.galdarix.uhome.usdk.base.json.BasicReq;
import com.galdarix.uhome.usdk.base.service.ServiceContext;

import java.util.concurrent.atomic.AtomicBoolean;

public class LocalControlManager implements NativeSender {

    /**
     * Lazy holder idiom: the class loader builds the instance on first getInstance() call, which
     * gives thread-safe one-time construction without locking.
     */
    private static class LocalControlManagerHolder {
        private static LocalControlManager instance = new LocalControlManager();
    }

    public static LocalControlManager getInstance() {
        return LocalControlManagerHolder.instance;
    }

    private LocalControlManager() {
        nativeControl = new LocalControlNative();
        nativeControl.setUserPackageReceive(UserPackageReceiver.getInstance());
        created = new AtomicBoolean(false);
    }

    private LocalControlNative nativeControl;
    /**
     * True only after a native localCreate returned 0 and before destroy(); AtomicBoolean so
     * readers on other threads see the latest value.
     */
    private AtomicBoolean created;
    private UserChangeListener keyPathListener;

    public boolean isCreated() {
        return created.get();
    }

    /**
     * Registers at most one listener, because keyPathListener is checked for null first; this
     * check is not synchronized, so concurrent first calls could each register one.
     */
    public void registerListener() {
        if (keyPathListener == null) {
            keyPathListener = new UserChangeListener() {

                @Override
                public void onUserChanged(long user) {
                    // The trailing "/" is appended so the native layer gets a directory path it
                    // can join file names onto directly.
                    String localKeyPath = FileUtils.getStorageDir(ServiceContext.getInstance()
                            .getContext()).getPath() + "/";
                    uSDKLogger.d("localKeyPath = " + localKeyPath);
                    updateUser(user, localKeyPath);
                }
            };
            UserChangeListener.register(keyPathListener);
        }
    }

    /**
     * 创建本地控制
     *
     * @return 创建结果
     */
    public int create() {
        // Returns 0 without touching native code when already created, so repeated calls are
        // harmless.
        int ret = 0;
        if (!created.get()) {
            // The cloud native object lives in a shared static holder, so local creation reuses
            // whatever cloud instance already exists instead of building a second one.
            if (ControlNativeHolder.cloudControlNative == null) {
                ControlNativeHolder.cloudControlNative = new CloudControlNative();
            }
            ret = nativeControl.localCreate(ProfileConfig.getInstance().getConfig(),
                    ControlNativeHolder.cloudControlNative);
            // Only a 0 result marks the layer created; any other code leaves the flag false, so
            // the next create() retries the native call.
            created.set(ret == 0);
        }
        return ret;
    }

    /**
     * 销毁本地控制
     *
     */
    public void destroy() {
        // Skipping when not created keeps localDelete from running twice or before any create.
        if (created.get()) {
            nativeControl.localDelete();
            created.set(false);
        }
    }

    /**
     * 建立本地控制通道
     * @param devId 设备标识
     * @param wifiMac wifiMac
     * @param bleDevId bleDevId
     * @param uplusId uplusId
     * @param ip 设备IP
     * @param port 设备端口
     * @param sharedPort sharedPort
     * @param protocolType 协议类型
     * @param token 认证凭证
     * @param mSecurityVer 安全版本
     * @return login result
     */
    public int login(String devId, String wifiMac, String bleDevId, String uplusId, String ip,
                     int port, int sharedPort, String protocolType, String token, int mSecurityVer) {
        return nativeControl.devLogin(devId, wifiMac, bleDevId, uplusId, ip,
                port, sharedPort, protocolType, token, mSecurityVer);
    }

    /**
     * 关闭本地控制通道
     * @param devId 设备标识
     * @param wifiMac wifiMac
     * @param bleDevId bleDevId
     * @return logout result
     */
    public int logout(String devId, String wifiMac, String bleDevId) {
        return nativeControl.devLogout(devId, wifiMac, bleDevId);
    }

    /**
     * 刷新本地控制相关用户信息
     *
     * @param user 用户信息
     * @param path 文件路径
     */
    public void updateUser(long user, String path) {
        nativeControl.remoteUpdateUser(user, path);
    }

    @Override
    public int sendRequest(BasicReq request) {
        // The request serializes itself to JSON and that string is the whole payload handed to
        // native devControl, whose int result is returned unchanged.
        String json = request.buildJson();
        uSDKLogger.d("CTL", "LOCAL", "LocalControl send req <%s>", json);
        return this.nativeControl.devControl(json);
    }

}
