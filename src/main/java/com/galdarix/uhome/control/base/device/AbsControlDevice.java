/*
 * Holds the local state of one controllable appliance (connection status, attributes, alarms,
 * sub-device layout and property-fetch flags) and leaves transport operations such as connect,
 * queryProperty and writeProperty to subclasses. Every status change goes through updateStatus.
 * updateStatus queues the listener callback on MainThreadQueue, cascades STATUS_OFFLINE to
 * sub-devices, clears cached attributes and pushes the new status into each registered
 * ChannelHealth. The authorization methods chain a BaseControlService call with a write or read of
 * the authDeviceToken or authDeviceState property, and mostly report through the main thread
 * queue. deviceInfo decides the device kind: null for a simple device, a positive ID for a
 * sub-device, and a sub-device list for a main device.
 */
package com.galdarix.uhome.control.base.device;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.library.common.util.CollectionUtil;
import com.galdarix.library.common.util.INetWorkStateListener;
import com.galdarix.library.common.util.NetworkMonitor;
import com.galdarix.library.common.util.NetworkStateAdapter;
import com.galdarix.uhome.control.base.json.DeviceTokenInfo;
import com.galdarix.uhome.control.base.result.BindInfoResult;
import com.galdarix.uhome.control.base.info.SubDeviceInfo;
import com.galdarix.uhome.control.base.service.BaseControlService;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.base.api.AppProtocol;
import com.galdarix.uhome.usdk.base.api.BaseDevice;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.api.DeviceProtocolType;
import com.galdarix.uhome.usdk.base.api.DeviceSession;
import com.galdarix.uhome.usdk.base.api.DeviceType;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ProfileConfig;
import com.galdarix.uhome.usdk.base.api.ProtocolType;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.ServiceContext;
import com.galdarix.uhome.usdk.base.util.DeviceTypeUtil;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbsControlDevice extends BaseDevice {

    /**
     * ChannelHealth.handleStatus checks errNo against it. A status carrying it is reported as
     * phone offline instead of device offline.
     */
    public static final int PHONE_OFFLINE_ERR_NO = -25014;// 手机网络离线
    /**
     * getAlarms returns this live list and onDisconnect empties it.
     */
    private ArrayList<DeviceAlarm> alarms;
    private Map<String, DeviceAttribute3> attributes;
    /**
     * Null for a simple device. initComplexDeviceInfo sets it for a composite main device, and
     * initSubDevice replaces it for a sub-device. Every isSimpleDevice, hasSubDevices and
     * isSubDevice check reads it.
     */
    private SubDeviceInfo deviceInfo;
    private DeviceListener deviceListener;
    private DeviceSession deviceSession;
    /**
     * Starts null, so the first updateStatus call in initialize always counts as a change.
     */
    private DeviceStatus2 deviceStatus;
    /**
     * Touched only in initialize and in the synchronized create, remove and notify methods, so
     * this object's monitor guards it.
     */
    private ArrayList<ChannelHealth> channelHealths;//记录已创建的channelHealth
    /**
     * Holds the errNo of the last STATUS_OFFLINE transition; any other status resets it to 0.
     */
    private int errNo;// 离线错误码
    /**
     * This class only stores the property-fetch, online-check and connection flags below; callers
     * set and read them through the plain getters and setters.
     */
    private AtomicBoolean needProperty;//控制取属性过程是否需要置取属性标识
    private AtomicBoolean gettingProperty;//控制是否进入取属性过程
    private AtomicBoolean cancelGetProperty;//独立出取消取属性标识，取属性过程加锁期间可以取消取属性
    /**
     * Starts at construction time and moves only when updateLastOnlineTime is called.
     */
    private long lastOnlineTime;//记录最后在线时间
    private AtomicBoolean checkOnline;//记录当前检测状态状态
    private AtomicBoolean connected;//记录当前是否已连接
    /**
     * Address given through setAddr; null means getIp falls back to the discovered DeviceInfo.
     */
    private String ip;
    /**
     * 0 means getPort falls back to the discovered DeviceInfo.
     */
    private int port;
    private boolean busy;
    private int connectMode;// 本地连接模式，0 为默认模式

    protected AbsControlDevice(String puid, String dt) {
        super(puid);
        initialize(dt);
    }

    private void initialize(String dt) {

        // Must exist before the updateStatus call below, because updateStatus ends in
        // notifyChannelHealths, which iterates this list.
        channelHealths = new ArrayList<>();
        // 初始化会话
        setUplusId(dt);

        // 默认为未连接状态
        updateStatus(DeviceStatus2.STATUS_UNCONNECT, 0);

        // 初始化告警列表
        alarms = new ArrayList();

        // 初始化属性列表
        attributes = new ConcurrentHashMap();

        gettingProperty = new AtomicBoolean(false);

        needProperty = new AtomicBoolean(false);

        cancelGetProperty = new AtomicBoolean(false);

        connected = new AtomicBoolean(false);

        lastOnlineTime = System.currentTimeMillis();
        checkOnline = new AtomicBoolean(false);

        initComplexDeviceInfo();
    }

    @Override
    public void setUplusId(String dt) {
        // Resolves the session for this type ID from ProfileConfig before handing the ID to
        // BaseDevice; getAppProtocol later checks whether this session is also an AppProtocol.
        deviceSession = ProfileConfig.getInstance().getSession(dt);
        super.setUplusId(dt);
    }

    /**
     * 根据设备大类和中类初始化是否有子设备
     */
    private void initComplexDeviceInfo() {

        int i = getDeviceType().getMainType();
        int j = getMiddleType();

        // 判断是否是复合设备
        if (DeviceTypeUtil.isComplexDevice(i, j)) {
            uSDKLogger.d("device <%s> is ComplexDevice!!", getDevId());
            deviceInfo = new SubDeviceInfo();
            deviceInfo.resetSubDevices();
        } else {
            uSDKLogger.i("device <%s> is not a ComplexDevice!!", getDevId());
        }
    }

    public abstract void destroy();

    public abstract void disconnect(ErrorCallback cb);

    public abstract void queryProperty(String properties, int timeout, Trace ditrace, ICallback<String> cb);

    public abstract void writeProperty(String name, String v, int timeout, Trace ditrace, ErrorCallback cb);

    public abstract void sendControl(String name, ArrayList<ControlArgument> parmPairs, int timeout, Trace ditrace, ErrorCallback cb);

    public abstract void sendControlWithTraceName(String session, ArrayList<ControlArgument> parmPairs, int timeout, Trace ditrace, String controldeviceuplusid, ErrorCallback cb);

    public abstract void connect(boolean needProperty, ErrorCallback cb);

    public abstract BaseControlService getControlService();

    public int getErrNo() {
        return errNo;
    }

    // 设备MAC，即设备ID
    public String getMac() {
        return getDevId();
    }

    /**
     * 设备IP：setAddr 设置过的，否则取搜索到的设备信息。
     */
    public String getIp() {
        if (ip != null) {
            return ip;
        }
        DeviceInfo info = DeviceInfoManager.getInstance().findDeviceInfo(getDevId());
        return info == null ? null : info.getIp();
    }

    public void setAddr(String ip) {
        this.ip = ip;
    }

    /**
     * 设备端口：setPort 设置过的，否则取搜索到的设备信息。
     */
    public int getPort() {
        // A port of 0 counts as unset, so the discovered port is used instead; the result is 0
        // again when the device was never discovered.
        if (port != 0) {
            return port;
        }
        DeviceInfo info = DeviceInfoManager.getInstance().findDeviceInfo(getDevId());
        return info == null ? 0 : info.getPort();
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isLocal() {
        return true;
    }

    public int getConnectMode() {
        return connectMode;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * 设备侧协议：取搜索到的设备信息，未给出时为 DEV_PROT_EPP；没有设备信息时为 null。
     */
    public DeviceProtocolType getProtocolType() {
        DeviceInfo info = DeviceInfoManager.getInstance().findDeviceInfo(getDevId());
        if (info == null) {
            return null;
        }
        // Any device-side protocol other than DEV_PROT_STD maps to DEV_PROT_EPP.
        return info.getProtocolType() == ProtocolType.DEV_PROT_STD
                ? DeviceProtocolType.DEV_PROT_STD : DeviceProtocolType.DEV_PROT_EPP;
    }

    public int getSecurityVersion() {
        // Returns 0 when the device has not been discovered.
        DeviceInfo info = DeviceInfoManager.getInstance().findDeviceInfo(getDevId());
        return info == null ? 0 : info.getSafeVers();
    }

    public String getSoftwareType() {
        DeviceInfo info = DeviceInfoManager.getInstance().findDeviceInfo(getDevId());
        return info == null ? null : info.getSoftwareType();
    }

    public AppProtocol getAppProtocol() {
        // Uses the session object itself when it also implements AppProtocol; otherwise falls back
        // to APP_PROT_STD.
        return deviceSession instanceof AppProtocol ? (AppProtocol) deviceSession : AppProtocol.APP_PROT_STD;
    }

    public void release() {
        // Delegates entirely to the subclass's destroy.
        destroy();
    }

    /**
     * 控制设备的标识：子设备为 "devId-子设备ID"，其他设备为设备ID。
     */
    public String getSpecialId() {
        // For example, device "A1" as sub-device 3 gives "A1-3", while a main or simple device
        // gives "A1".
        String uniqueId = getUniqueId();
        return uniqueId == null ? getDevId() : uniqueId;
    }

    /**
     * 设备网络质量，结果交给 NetworkQualityCallback（信号强度单独给出）。
     */
    public void queryNetQuality(String token, final NetworkQualityCallback callback) {
        // Passes 15 as max_wait and copies NetworkQualityInfo into NetworkQuality field by field.
        // The base queryNetworkQuality always fails with ERR_USDK_DEVICE_NOT_LOCAL, so without an
        // override the callback gets that error, a null quality and strength 0.
        queryNetworkQuality(15, Trace.createDITrace(), new ICallback<NetworkQualityInfo>() {
            @Override
            public void onSuccess(NetworkQualityInfo info) {
                NetworkQuality quality = new NetworkQuality();
                quality.setStrength(info.getStrength());
                quality.setLocalRoundTripTime(info.getLocalRoundTripTime());
                quality.setLocalPacketLossRate(info.getLocalPacketLossRate());
                quality.setRemoteRoundTripTime(info.getRemoteRoundTripTime());
                quality.setRemotePacketLossRate(info.getRemotePacketLossRate());
                if (callback != null) {
                    callback.onNetworkQuality(ErrorConst.RET_USDK_OK, quality, info.getStrength());
                }
            }

            @Override
            public void onFailure(uSDKError error) {
                if (callback != null) {
                    callback.onNetworkQuality(ErrorConst.getErrorConstById(error.getCode()), null, 0);
                }
            }
        });
    }

    public void setListener(DeviceListener listener) {
        setDeviceListener(listener);
    }

    // 初始化子设备
    public void initSubDevice(int id) {
//        根据子设备ID初始化设备，ID大于0才是子设备
        if (id > 0) {
            uSDKLogger.d("device <%s:%d> is subDevice!!", getDevId(), id);
            // Replaces any existing deviceInfo, including one a composite main device got at
            // construction, with a fresh SubDeviceInfo that carries only this ID.
            deviceInfo = new SubDeviceInfo();
            deviceInfo.setDeviceId(id);
        } else {
            // An ID of 0 or below is only logged and leaves deviceInfo as it was.
            uSDKLogger.e("device <%s:%d> is not a subDevice!!", getDevId(), id);
        }
    }

    // 设备信息(包含子设备信息)
    public SubDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    // 唯一ID
    public String getUniqueId() {
        // Null for simple and main devices, so getSpecialId falls back to the plain device ID.
        if (isSubDevice() == false) {
            return null;
        }
        return buildDeviceKey(deviceInfo);
    }

    // 返回子设备ID，返回0表示不是子设备
    public int getSubDeviceId() {
        // Gives 0 for a simple device; a main device returns whatever ID its SubDeviceInfo holds.
        return deviceInfo == null ? 0 : deviceInfo.getDeviceId();
    }

    private String buildDeviceKey(SubDeviceInfo deviceDetail) {
        // Builds "<devId>-<sub ID>", formatted with the default locale.
        return String.format(Locale.getDefault(), "%s-%d", getDevId(), deviceDetail.getDeviceId());
    }

    // 获取子设备
    public ArrayList<AbsControlDevice> getSubDevices() {
        // Stays null for a simple device rather than becoming an empty list, which is why
        // onDisconnect checks it with CollectionUtil.isEmpty.
        ArrayList<AbsControlDevice> subDevices = null;
        if (deviceInfo != null) {
            subDevices = deviceInfo.getSubDevices();
        }
        return subDevices;
    }

    // 授权
    public void authorize(String dt, AuthorizeCallback cb) {

        final BaseControlService service = getControlService();
        // Without a control service nothing is called and cb is never invoked.
        if (service == null) {
            return;
        }

        // Hands cb straight to bindGateway, so the service decides on which thread the result is
        // reported.
        service.bindGateway(dt, this.getDevId(), cb);
    }

    public void authorizeAndSync(final String dt, final ErrorCallback cb) {
        // Runs three steps. connectDevice fetches a device token, writeProperty stores it in
        // authDeviceToken, and only a successful write reports RET_USDK_OK. A null service skips
        // everything without any callback.
        final BaseControlService service = this.getControlService();
        if (service == null) {
        } else {
            service.connectDevice(dt, this.getDevId(), new DeviceTokenCallback() {
                @Override
                public void onDeviceToken(ErrorConst ret, final String token) {
                    if (ret.equals(ErrorConst.RET_USDK_OK)) {
                        AbsControlDevice.this.writeProperty("authDeviceToken", token, 15, Trace.createDITrace(), new ErrorCallback() {
                            @Override
                            public void onResult(ErrorConst errorConst) {
                                if (errorConst.equals(ErrorConst.RET_USDK_OK)) {
                                    MainThreadQueue.startDrain().enqueue(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (cb != null) {
                                                cb.onResult(ErrorConst.RET_USDK_OK);
//                                                只触发授权回调
                                            }
                                        }
                                    });
                                } else {
                                    // A failed write rolls the binding back through unauthorize
                                    // and then reports ERR_USDK_DEVICE_AUTHORIZE_ERROR, whatever
                                    // unauthorize returned. If unauthorize finds no service it
                                    // never calls back, so cb is not reached either.
                                    AbsControlDevice.this.unauthorize(dt, new ErrorCallback() {

                                        @Override
                                        public void onResult(ErrorConst errorConst) {
                                            MainThreadQueue.startDrain().enqueue(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (cb != null) {
                                                        cb.onResult(ErrorConst.ERR_USDK_DEVICE_AUTHORIZE_ERROR);
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        });
                    } else {
//                        同步ID失败,只触发授权回调
                        MainThreadQueue.startDrain().enqueue(new Runnable() {
                            @Override
                            public void run() {
                                if (cb != null) {
                                    cb.onResult(ret);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    public void unauthorize(final String dt, final ErrorCallback cb) {
        final BaseControlService service = getControlService();
        if (service == null) {
            return;
        }
        // On a successful unbind, the device-side token is blanked by writing an empty
        // authDeviceToken, and cb gets RET_USDK_OK whatever that write returned. A failed unbind
        // reports its own error without touching the device.
        service.bindGatewayDevice(dt, getDevId(), new ErrorCallback() {
            @Override
            public void onResult(ErrorConst errorConst) {
                if (errorConst.equals(ErrorConst.RET_USDK_OK)) {

                    AbsControlDevice.this.writeProperty("authDeviceToken", "", 15, Trace.createDITrace(), new ErrorCallback() {
                        @Override
                        public void onResult(ErrorConst errorConst) {
                            MainThreadQueue.startDrain().enqueue(new Runnable() {
                                @Override
                                public void run() {
                                    if (cb != null) {
                                        cb.onResult(ErrorConst.RET_USDK_OK);
                                        //成功
                                    }
                                }
                            });
                        }
                    });
                } else {
//                    注销失败
                    MainThreadQueue.startDrain().enqueue(new Runnable() {
                        @Override
                        public void run() {
                            if (cb != null) {
                                cb.onResult(errorConst);
                            }
                        }
                    });
                }
            }
        });
    }

    public void queryAuthState(final String dt, final AuthStateCallback cb) {
        final BaseControlService service = getControlService();
        if (service == null) {
            return;
        }

        // Decides in up to three stages: the cloud token list, then the local connection status,
        // then the device's own authDeviceState property.
        service.bindGatewayToken(dt, new DeviceTokensCallback() {
            @Override
            public void onDeviceTokens(final ErrorConst ret, DeviceTokenInfo[] deviceTokenInfos) {
                if (ret.equals(ErrorConst.RET_USDK_OK)) {

                    // Counts the returned tokens whose device ID equals this device's ID. For
                    // example, tokens for A1, B2 and A1 checked against A1 give 2, and only zero
                    // versus non-zero matters. Each token's device ID must be non-null, since
                    // equals is called on it.
                    int isvalid = 0;
                    String deviceId = AbsControlDevice.this.getDevId();

                    if (deviceTokenInfos != null) {
                        for (DeviceTokenInfo deviceToken : deviceTokenInfos) {
                            String retDeviceId = deviceToken.getDeviceId();
                            if (retDeviceId.equals(deviceId)) {
                                isvalid++;
                            }
                        }
                    } else {
                        isvalid = 0;
                    }
                    uSDKLogger.i("isvalid~~~~~~" + isvalid);
                    if (isvalid == 0) {
//                        已经注销,只触发回调
                        MainThreadQueue.startDrain().enqueue(new Runnable() {
                            @Override
                            public void run() {
                                if (cb != null) {
                                    cb.onAuthState(ret, false);
                                }
                            }
                        });
                    } else if (isvalid > 0 && AbsControlDevice.this.getDeviceStatus() != DeviceStatus2.STATUS_CONNECTED
                            && AbsControlDevice.this.getDeviceStatus() != DeviceStatus2.STATUS_READY){
//                        绑定但未连接
                        MainThreadQueue.startDrain().enqueue(new Runnable() {
                            @Override
                            public void run() {
                                if (cb != null) {
                                    cb.onAuthState(ret, true);
                                    // 在线状态
                                }
                            }
                        });
                    }else if (isvalid > 0 && (AbsControlDevice.this.getDeviceStatus() == DeviceStatus2.STATUS_CONNECTED
                    || AbsControlDevice.this.getDeviceStatus() == DeviceStatus2.STATUS_READY)){
//                        绑定且已连接
                        AbsControlDevice.this.queryProperty("authDeviceState", 15, Trace.createDITrace(), new ICallback() {

                            @Override
                            public void onSuccess(Object result) {
                                handleResult((String) result);
                            }

                            public void handleResult(String result) {
                                if (result.equals("True")) {
                                    MainThreadQueue.startDrain().enqueue(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (cb != null) {
                                                cb.onAuthState(ErrorConst.RET_USDK_OK, true);
                                                // 在线状态
                                            }
                                        }
                                    });
                                } else {

                                    MainThreadQueue.startDrain().enqueue(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (cb != null) {
                                                cb.onAuthState(ErrorConst.RET_USDK_OK, false);
                                                // 已经注销
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure(uSDKError error) {
                                // A failed property query still reports bound, and calls cb
                                // directly on the thread that delivers the failure rather than
                                // through MainThreadQueue.
                                if (cb != null) {
                                    cb.onAuthState(ErrorConst.RET_USDK_OK, true);
                                    // 在线状态
                                }
                            }
                        });
                    }

                } else {

                    // A failed token lookup reports its error code together with false.
                    MainThreadQueue.startDrain().enqueue(new Runnable() {
                        @Override
                        public void run() {
                            if (cb != null) {
                                cb.onAuthState(ret, false);
                            }
                        }
                    });
                }
            }
        });
    }

    // 添加子设备
    public void addSubDevice(AbsControlDevice subDevice) {
        // Only a main device with a sub-device list accepts children. The listener is told
        // synchronously on the caller's thread with the whole updated list, whereas status changes
        // go through MainThreadQueue.
        if (hasSubDevices()) {
            deviceInfo.addSubDevice(subDevice);
            if (deviceListener != null) {
                deviceListener.onSubDevicesChanged(deviceInfo.getSubDevices());
            }
        } else {
            uSDKLogger.e("this is not a main device, not support addSubDevice ");
        }
    }

    // 根据设备ID获取子设备
    public AbsControlDevice getSubDevice(int deviceId) {
        if (hasSubDevices()) {
            ArrayList<AbsControlDevice> subDevices = deviceInfo.getSubDevices();
            for (AbsControlDevice subDevice : subDevices) {
                // Reads the child's deviceInfo directly, so every added child must already have
                // been set up with initSubDevice.
                if (deviceId == subDevice.deviceInfo.getDeviceId()) {
                    return subDevice;
                }
            }
        } else {
            uSDKLogger.e("this is not a main device, not support getSubDevice ");
        }
        return null;
    }

    // 判断是否是单一设备
    public boolean isSimpleDevice() {
        return this.deviceInfo == null;
    }

    // 是否有子设备
    public boolean hasSubDevices() {
        // A device can have deviceInfo yet be neither main nor sub: hasSubDevices needs a non-null
        // sub-device list, and isSubDevice needs a positive ID.
        return (!isSimpleDevice()) && (deviceInfo.getSubDevices() != null);
    }

    // 判断是否是子设备
    public boolean isSubDevice() {
        return (!isSimpleDevice()) && (deviceInfo.getDeviceId() > 0);
    }

    public DeviceStatus2 getDeviceStatus() {
        return this.deviceStatus;
    }

    public void updateStatus(final DeviceStatus2 status, final int errNo) {
        // Repeating the current status is a no-op, with no callback, no errNo change and no
        // channel notification.
        if (status != this.deviceStatus) {
            this.deviceStatus = status;
            // The callback captures status and errNo, but reads deviceListener only when the queue
            // runs, so a listener set in between still receives it.
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                public void run() {
                    // 状态改变回调
                    if (AbsControlDevice.this.deviceListener != null) {
                        AbsControlDevice.this.deviceListener.onStatusChanged(status, errNo);
                    }
                }
            });

            if (status == DeviceStatus2.STATUS_OFFLINE) {
                // Offline cascades to every child with the same errNo, which fires each child's
                // own listener; other statuses do not cascade.
                if (hasSubDevices()) {
                    for (final AbsControlDevice subDevice :
                            this.deviceInfo.getSubDevices()) {
                        subDevice.updateStatus(status, errNo);
                    }
                }
                this.errNo = errNo;

                // Cached attributes are dropped on going offline; for STATUS_UNCONNECT they are
                // cleared only by onDisconnect.
                this.attributes.clear();
            } else {
                this.errNo = 0;
            }
            // Every registered ChannelHealth receives the new status with the raw errNo, so it can
            // raise its pending error.
            notifyChannelHealths(status, errNo);
        }
    }

    /**
     * 创建通道通知
     */
    public synchronized ChannelHealth createChannelHealth(int timeout) {
        // The returned object stays registered, and keeps its network listener, until its release
        // is called.
        ChannelHealth channelHealth = new ChannelHealth(timeout);
        channelHealths.add(channelHealth);
        return channelHealth;
    }

    /**
     * 移除通道通知
     */
    private synchronized void removeChannelHealth(ChannelHealth channelHealth) {
        channelHealths.remove(channelHealth);
    }

    /**
     * 更新通道通知
     */
    private synchronized void notifyChannelHealths(DeviceStatus2 status, int errNo) {
        // Iterates under the same lock as create and remove, so registration from another thread
        // cannot change the list mid-loop.
        for (ChannelHealth channelHealth : channelHealths) {
            channelHealth.handleStatus(status, errNo);
        }
    }

    // 设备监听
    public void setDeviceListener(DeviceListener mDeviceListener) {
        this.deviceListener = mDeviceListener;
    }

    public DeviceListener getDeviceListener() {
        return this.deviceListener;
    }

    /**
     * 设备会话
     */
    public DeviceSession getDeviceSession() {
        return this.deviceSession;
    }

    public Map<String, DeviceAttribute3> getAttributes() {
        // Returns the live concurrent map, not a copy; updateStatus and onDisconnect clear it in
        // place.
        return this.attributes;
    }

    public ArrayList<DeviceAlarm> getAlarms() {
        return this.alarms;
    }

    public void queryBindInfo(String dt, boolean isNeedTrace, TraceNode srNode, final BindInfoCallback callback) {
        // The base version always reports ERR_USDK_NOT_SUPPORT, with the bindInfo of a fresh
        // BindInfoResult, asynchronously on the main thread queue.
        MainThreadQueue.startDrain().enqueue(new Runnable() {
            @Override
            public void run() {
                BindInfoResult result = new BindInfoResult();
                result.error = ErrorConst.ERR_USDK_NOT_SUPPORT;
                if (callback != null) {
                        callback.onBindInfo(result.error, result.bindInfo);
                } else {
                    uSDKLogger.w("", "", "getDeviceBindInfo callback is null,so give up callback", new Object[0]);
                }
            }
        });
    }

    public void connectGateway(String gatewayHost, int gatewayPort, final ErrorCallback callback) {
        // The base version always reports ERR_USDK_DEVICE_NOT_LOCAL asynchronously on the main
        // thread queue.
        MainThreadQueue.startDrain().enqueue(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(ErrorConst.ERR_USDK_DEVICE_NOT_LOCAL);
                } else {
                    uSDKLogger.w("", "", "getDeviceBindInfo callback is null,so give up callback", new Object[0]);
                }
            }
        });
    }

    public void queryNetworkQuality(int max_wait, Trace diTrace, final ICallback<NetworkQualityInfo> callback) {
        // The base version always fails with ERR_USDK_DEVICE_NOT_LOCAL, and queryNetQuality relays
        // that failure.
        MainThreadQueue.startDrain().enqueue(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(ErrorConst.ERR_USDK_DEVICE_NOT_LOCAL.toError());
                } else {
                    uSDKLogger.w("", "", "getDeviceBindInfo callback is null,so give up callback", new Object[0]);
                }
            }
        });
    }

    /**
     * device(包含子设备) 收到disconnect回调，rest处理
     */
    public void onDisconnect() {
        uSDKLogger.d("device <%s> disconnect...,so clear all", getDevId());
        // Resets status with errNo 0, then recurses into the children itself, because updateStatus
        // cascades only STATUS_OFFLINE. Alarms and attributes are emptied after the listener
        // callback has been queued.
        updateStatus(DeviceStatus2.STATUS_UNCONNECT, 0);
        ArrayList<AbsControlDevice> subDeviceList = getSubDevices();
        if (!CollectionUtil.isEmpty(subDeviceList)) {
            for (AbsControlDevice absDevice : subDeviceList) {
                absDevice.onDisconnect();
            }
        }
        alarms.clear();
        attributes.clear();
    }

    public boolean isNeedProperty() {
        return needProperty.get();
    }

    public void setNeedProperty(boolean needProperty) {
        this.needProperty.set(needProperty);
    }

    public boolean isGettingProperty() {
        return gettingProperty.get();
    }

    public void setGettingProperty(boolean isGettingProperty) {
        this.gettingProperty.set(isGettingProperty);
    }

    public boolean isCancelGetProperty() {
        return cancelGetProperty.get();
    }

    public void setCancelGetProperty(boolean isCancelGetProperty) {
        this.cancelGetProperty.set(isCancelGetProperty);
    }

    public long getLastOnlineTime() {
        return lastOnlineTime;
    }

    public void updateLastOnlineTime() {
        // The logged unique ID is null for anything but a sub-device.
        uSDKLogger.i("checkOnline updateLastOnLineTime <%s>", getUniqueId());
        this.lastOnlineTime = System.currentTimeMillis();
    }

    public boolean isCheckOnline() {
        return checkOnline.get();
    }

    public void setCheckOnline(boolean isCheckOnLine) {
        this.checkOnline.set(isCheckOnLine);
    }

    public boolean isCommercialAirCondition() {
        // True only for the commercial air-conditioner main type together with middle type 2.
        return (getDeviceType() == DeviceType.COMMERCIAL_AIRCONDITION) && (getMiddleType() == 2);
    }

    public boolean isConnected() {
        return this.connected.get();
    }

    public void setConnected(boolean isConnected) {
        this.connected.set(isConnected);
    }

    /**
     * Tracks the highest-ranked reason a channel may have failed. It listens for phone network
     * loss and Wi-Fi switches and receives device status changes from notifyChannelHealths;
     * release returns the error gathered so far.
     */
    public class ChannelHealth {

        /**
         * Created by the first updateError in the constructor and afterwards only changed in
         * place, so release returns that same object.
         */
        private volatile uSDKError error;
        private INetWorkStateListener networkListener;

        public ChannelHealth(int timeout) {
            // Starts at RET_USDK_OK; a network that is unavailable at creation raises it to
            // ERR_USDK_NETWORK_IS_NONE.
            updateError(ErrorConst.RET_USDK_OK);
            addNetworkListener();

            if (!NetworkMonitor.getSingleInstance().isNetworkAvailable(ServiceContext.getInstance().getContext())) {
                updateError(ErrorConst.ERR_USDK_NETWORK_IS_NONE);
            }
        }

        private void handleStatus(DeviceStatus2 status, int errNo) {
            // CONNECTED or READY never lowers the error. PHONE_OFFLINE_ERR_NO maps to phone
            // offline and every other status to device offline, each still subject to the rank
            // check in updateError.
            if (status == DeviceStatus2.STATUS_CONNECTED || status == DeviceStatus2.STATUS_READY) {
                // 已连接时保留之前的错误状态
            } else if (errNo == PHONE_OFFLINE_ERR_NO) {
                // -25014为手机网络断开
                updateError(ErrorConst.ERR_USDK_PHONE_IS_OFFLINE);
            } else {
                updateError(ErrorConst.ERR_USDK_DEVICE_IS_OFFLINE);
            }

        }

        /**
         * 返回一个uSDKError并释放通道检测对象。
         *
         * @return 返回一个uSDKError
         */
        public uSDKError release() {
            // Must be called to unregister both the network listener and the status hook; until
            // then, every later status change keeps updating this object.
            removeNetworkListener();
            removeChannelHealth(this);
            uSDKLogger.d("ChannelHealth<%s> free with %s", getDevId(), error.toString(), new Object[0]);
            return error;
        }

        private void removeNetworkListener() {
            NetworkMonitor.getSingleInstance().rmNetworkListener(ServiceContext.getInstance().getContext(), networkListener);
        }

        private void addNetworkListener() {
            networkListener = new NetworkStateAdapter() {
                @Override
                public void onNetWorkDisConnect() {
                    updateError(ErrorConst.ERR_USDK_NETWORK_IS_NONE);
                }

                @Override
                public void onSwitchWifi() {
                    updateError(ErrorConst.ERR_USDK_NETWORK_IS_SWITCHED);
                }
            };
            NetworkMonitor.getSingleInstance().addNetworkListener(ServiceContext.getInstance().getContext(), networkListener);
        }

        private void updateError(ErrorConst error) {
            // The first call creates the error; after that the existing uSDKError is overwritten
            // in place rather than replaced.
            if (this.error == null) {
                this.error = error.toError();
            }

            // Equal or higher rank wins. With DEVICE_IS_OFFLINE (rank 2) stored, a network
            // disconnect (rank 4) overwrites it, while a later offline status (rank 2) leaves
            // NETWORK_IS_NONE in place.
            if (errorRank(this.error) <= errorRank(error.toError())) {
                this.error.setCode(error.getErrorId());
                this.error.setDescription(error.getErrorInfo());
            }
        }

        /**
         * 定义错误优先级，优先级高的错误才能覆盖优先级低的错误：
         * USDK_OK < USDK_DEVICE_IS_OFFLINE < USDK_PHONE_IS_OFFLINE < USDK_NETWORK_IS_NONE < USDK_NETWORK_IS_SWITCHED
         */
        private int errorRank(uSDKError errorId) {
            // An error matching none of the five constants ranks 0, below RET_USDK_OK, so any
            // later update replaces it.
            int rank = 0;
            if (errorId != null) {
                if (errorId.equals(ErrorConst.RET_USDK_OK)) {
                    rank = 1;
                } else if (errorId.equals(ErrorConst.ERR_USDK_DEVICE_IS_OFFLINE)) {
                    rank = 2;
                } else if (errorId.equals(ErrorConst.ERR_USDK_PHONE_IS_OFFLINE)) {
                    rank = 3;
                } else if (errorId.equals(ErrorConst.ERR_USDK_NETWORK_IS_NONE)) {
                    rank = 4;
                } else if (errorId.equals(ErrorConst.ERR_USDK_NETWORK_IS_SWITCHED)) {
                    rank = 5;
                }
            }
            return rank;
        }
    }

    protected ArrayList<Integer> getSubDeviceIds() {
        // A main device yields [0], a sub-device yields a list holding its own ID, and a simple
        // device yields an empty list.
        ArrayList<Integer> ids = new ArrayList<>(1);
        if (hasSubDevices()) {
            ids.add(0);
        } else if (isSubDevice()) {
            ids.add(getDeviceInfo().getDeviceId());
        }
        return ids;
    }

    protected void fillSubDeviceArgs(ArrayList<ControlArgument> args) {
        // Makes args carry a subdeviceList argument. A main device keeps an existing one or
        // appends "[0]", a sub-device with ID 3 overwrites or appends "[3]", and a simple device
        // leaves args unchanged.
        if (args == null) {
            args = new ArrayList<>(1);
        }
        for (ControlArgument arg : args) {
            if (!"subdeviceList".equals(arg.getName())) {
                continue;
            }
            // A main device leaves any caller-supplied list exactly as given.
            if (hasSubDevices()) {
                return;
            }
            if (isSubDevice()) {
                ArrayList<Integer> ids = new ArrayList<>(1);
                ids.add(getDeviceInfo().getDeviceId());
                arg.setValue(ids.toString());
                return;
            }
        }
        // Reached when no subdeviceList argument was found, or for a simple device, which then
        // adds nothing.
        ArrayList<Integer> ids = new ArrayList<>(1);
        if (hasSubDevices()) {
            ids.add(0);
            args.add(new ControlArgument("subdeviceList", ids.toString()));
        } else if (isSubDevice()) {
            ids.add(getDeviceInfo().getDeviceId());
            args.add(new ControlArgument("subdeviceList", ids.toString()));
        }
    }
}
