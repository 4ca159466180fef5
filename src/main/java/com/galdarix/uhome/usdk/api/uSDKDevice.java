package com.galdarix.uhome.usdk.api;

import android.os.SystemClock;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.task.AbstractAsyncTask;
import com.galdarix.library.common.task.LinearActuator;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.library.common.util.CollectionUtils;
import com.galdarix.library.common.util.Converter;
import com.galdarix.uhome.control.base.device.AbsControlDevice;
import com.galdarix.uhome.control.base.device.AuthStateCallback;
import com.galdarix.uhome.control.base.device.BindInfoCallback;
import com.galdarix.uhome.control.base.device.ControlArgument;
import com.galdarix.uhome.control.base.device.DeviceAlarm;
import com.galdarix.uhome.control.base.device.DeviceAttribute3;
import com.galdarix.uhome.control.base.device.DeviceListener;
import com.galdarix.uhome.control.base.device.DeviceStatus2;
import com.galdarix.uhome.control.base.device.NetworkQuality;
import com.galdarix.uhome.control.base.device.NetworkQualityCallback;
import com.galdarix.uhome.control.base.device.NetworkQualityInfo;
import com.galdarix.uhome.control.base.info.SubDeviceInfo;
import com.galdarix.uhome.control.base.service.DeviceAuthService;
import com.galdarix.uhome.control.cloud.device.CloudClient;
import com.galdarix.uhome.control.cloud.device.CloudDevice;
import com.galdarix.uhome.control.cloud.device.CloudDeviceSession;
import com.galdarix.uhome.control.cloud.device.CloudResourceListener;
import com.galdarix.uhome.control.cloud.service.CloudControlService;
import com.galdarix.uhome.control.local.device.LocalBleDevice;
import com.galdarix.uhome.control.local.device.LocalDevice;
import com.galdarix.uhome.control.local.service.LocalControlService2;
import com.galdarix.uhome.control.noumenon.device.NoumenonDevice;
import com.galdarix.uhome.search.service.SearchService;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.trace.api.TraceManager;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.api.executor.MonitorExecutor;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListenerWithResource;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKGetDeviceBindInfoCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKGetDeviceNetQualityCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKReadAttributeCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKResultCallback;
import com.galdarix.uhome.usdk.api.interfaces.RefreshDeviceMapListener;
import com.galdarix.uhome.usdk.base.annotation.PublicApi;
import com.galdarix.uhome.usdk.base.api.AppProtocol;
import com.galdarix.uhome.usdk.base.api.BluetoothStateListener;
import com.galdarix.uhome.usdk.base.api.CallResult;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.DeviceInfo.Type;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.api.DeviceType;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ListenerRegistry;
import com.galdarix.uhome.usdk.base.api.ProtocolType;
import com.galdarix.uhome.usdk.base.api.ValueCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.AppStateMonitor;
import com.galdarix.uhome.usdk.base.service.NetworkMonitor;
import com.galdarix.uhome.usdk.base.service.ServiceContext;
import com.galdarix.uhome.usdk.bind.DeviceBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class uSDKDevice extends uSDKDeviceInfo {

    private static final long serialVersionUID = -7919399627544268516L;
    
    /**
     * Reason code for the last offline, where 0 means none. clearOfflineReason resets it whenever
     * a slot is filled or the control device changes, and a nonzero value on a cared device makes
     * electControlDevice skip ranking altogether. checkDelLocal and needCatchStopSearch test it
     * for the value 65537.
     */
    private int mOffLineReason;
    /**
     * Net type reported to apps. For main devices refreshNetType derives it from the class of the
     * control device; sub-devices have it set once by the parent's refreshSubDeviceMap from the
     * map they were created in. It stays null until one of these runs.
     */
    private uSDKDeviceNetTypeConst mNetTypeConst;

    /**
     * Transport slots, at most one device of each kind. getRealDeviceList gathers the non-null
     * ones in cloud, local, noumenon, BLE order, and distributeControlDevice files an incoming
     * device into the slot that matches its class.
     */
    private CloudDevice mCloudDevice;
    private LocalDevice mLocalDevice;
    private NoumenonDevice mNoumenonDevice;
    private LocalBleDevice mLocalBLEDevice;
    /**
     * The slot device currently chosen to serve calls. It carries mControlDeviceListener while the
     * other slots carry mGrabControlListener. It is null until the first election or push, so most
     * public calls check it first.
     */
    private AbsControlDevice mControlDevice;

    /**
     * Listener supplied by the app; subscribeResource forwards resource data to it only when it
     * also implements IuSDKDeviceListenerWithResource.
     */
    private IuSDKDeviceListener deviceListener;
    /**
     * Set by connectNeedProperties and cleared by connect and disconnect. Every connect call
     * passes it on, and getHighestStatus uses it to choose READY or CONNECTED as the status to aim
     * for.
     */
    private AtomicBoolean mNeedProperty;
    /**
     * Care flag, true after connect or connectNeedProperties and false after disconnect.
     * refreshConnection only connects selected slots while it is set, careIntoStatus reshapes the
     * reported status with it, and an uncared device with no ranked slots is destroyed by
     * electControlDevice.
     */
    private AtomicBoolean mIsCare;
    /**
     * Sub-device wrappers per transport, keyed by the sub-device id as a decimal string. Each map
     * is created lazily by refreshSubDeviceMap the first time its transport returns a non-null
     * sub-device list, so any of them may still be null.
     */
    private ConcurrentHashMap<String, uSDKDevice> mSubDevMapCloud;
    private ConcurrentHashMap<String, uSDKDevice> mSubDevMapLocal;
    private ConcurrentHashMap<String, uSDKDevice> mSubDevMapNoumenon;
    /**
     * Watches the shared DeviceInfo record and replays address, security, busy, uplus id and
     * protocol changes as reconnects.
     */
    private DeviceInfoMonitor mDeviceInfoMonitor;
    /**
     * Parent wrapper, set only on sub-devices; while it is set, refreshNetType returns at once so
     * the type assigned by the parent is kept.
     */
    private uSDKDevice mMainDevice;

    /**
     * Registered in init and removed in destroy; a change of the login token re-runs
     * refreshConnection.
     */
    private ServiceContext.TokenObserver mTokenObserver;
    /**
     * Created once by registerSystemListener and kept after unregistering, so registering again
     * reuses the same object.
     */
    private BluetoothStateListener mSystemListener;
    /**
     * Listener for slots that are not serving, and listener for the serving one;
     * setControlDeviceListener decides which slot gets which.
     */
    private DeviceListener mGrabControlListener;
    private DeviceListener mControlDeviceListener;

    /**
     * Told the device id when destroy runs.
     */
    private RefreshDeviceMapListener mDeviceDelListener;

    /**
     * Attribute cache by name, merged by mergeInAttrMap so that only changed values are reported.
     * It is cleared when the serving device goes OFFLINE, so the next READY reports every
     * attribute again.
     */
    private ConcurrentHashMap<String, DeviceAttribute3> mAttrMap;

    /**
     * Last status reported to apps, after careIntoStatus. getStatus returns this cached value
     * rather than the live status, and notifyStatusChange only notifies when the new value differs
     * from it.
     */
    private DeviceStatus2 mDeviceStatus;

    /**
     * Cloud session from a successful subscribeResource and required by unsubscribeResource;
     * volatile so that a value set inside a subscription callback is seen by later callers on any
     * thread.
     */
    private volatile CloudDeviceSession mP2PHandle;

    /**
     * Address given to the bind-info constructor; tryGetDeviceBindInfoOnce sends these to
     * LocalControlService2 when there is no local slot and no control device.
     */
    private String mBindInfoDeviceId;
    private String mBindInfoIp;
    private int mBindInfoPort;
    /**
     * Device id given to the single-argument constructor; authToDeviceInvalid uses it when no
     * control device exists.
     */
    private String mAuthInvalidDeviceId;

    /**
     * Starts as DEV_PROT_STD; setProtocolType runs the election again whenever it changes.
     */
    private ProtocolType mProtocolType;

    /**
     * Created in init when still absent.
     */
    private ConcurrentHashMap<String, String> mBaseInfoMap;

    /**
     * Collects DeviceInfo change notifications and handles them a little later on MonitorExecutor.
     * Each notification queues its type, and a flush scheduled 100 ms later handles and clears
     * everything queued up to then, so bursts of changes lead to one round of reconnects.
     */
    private class DeviceInfoMonitor {
        /**
         * Read and written only inside Runnables handed to MonitorExecutor.
         */
        private ArrayList<Type> pendingChanges = new ArrayList<>();

        private DeviceInfo.Listener listener;

        private DeviceInfoMonitor() {
            createListener();
        }

        /**
         * Queues a change type and merges address changes: IP and PORT both lead to the same local
         * reconnect, so a second address change is dropped while one is already pending. Example:
         * IP then PORT within the window leaves only IP queued, IP then BUSY leaves both, and two
         * BUSY changes are both queued.
         */
        private void enqueueChange(final Type type) {
            MonitorExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (isAddressChange(type)) {
                        for (Type typeItem : pendingChanges) {
                            if (isAddressChange(typeItem)) {
                                uSDKLogger.d("uSDKDevice monitor destroy %s change", type);
                                return;
                            }
                        }
                        uSDKLogger.d("uSDKDevice monitor add %s change to deviceInfoChangeMessageList", type);
                        pendingChanges.add(type);
                        return;
                    }
                    uSDKLogger.d("uSDKDevice monitor add %s change to deviceInfoChangeMessageList", type);
                    pendingChanges.add(type);
                }
            });
        }

        /**
         * Handles every queued type in queue order and then clears the list. Several changes
         * inside the delay share one flush, and a flush that runs after the list was cleared finds
         * nothing to handle.
         */
        private void flushPendingChanges(long delayMillis) {
            MonitorExecutor.getInstance().executeDelayed(new Runnable() {
                @Override
                public void run() {
                    for (Type typeItem : pendingChanges) {
                        handleChange(typeItem);
                    }
                    pendingChanges.clear();
                }
            }, delayMillis);
        }

        /**
         * Each notification queues its type and schedules its own flush 100 ms later.
         */
        private void createListener() {
            listener = new DeviceInfo.Listener() {
                @Override
                public void onChanged(Type type) {
                    enqueueChange(type);
                    flushPendingChanges(100);
                }
            };
        }

        /**
         * True for the two types that describe where the local device is reached.
         */
        private boolean isAddressChange(Type type) {
            return type == Type.IP || type == Type.PORT;
        }

        /**
         * Maps a change type to the reconnects and notifications it needs; types outside the
         * handled six are ignored.
         */
        private void handleChange(Type type) {
            uSDKLogger.d("uSDKDevice monitor handle %s change", type);
            switch (type) {
                case IP:
                case PORT:
                case SECURITY_VER:
                    // reconnectControlDevice disconnects the local slot and its callback lets
                    // refreshConnection reconnect it with the new address or security version.
                    // Apps only hear of a base info change when the local slot is the one serving
                    // them.
                    reconnectControlDevice(mLocalDevice);
                    if (mControlDevice == mLocalDevice) {
                        notifyBaseInfoChange();
                    }
                    break;
                case UPLUS_ID:
                    // Takes the new uplus id from the shared record first, so that both the local
                    // and cloud slots reconnect under it; apps are always told because the id is
                    // part of the base info.
                    setUplusId(DeviceInfoManager.getInstance().findDeviceInfo(getDeviceId()).getUplusId());
                    reconnectControlDevice(mLocalDevice);
                    reconnectControlDevice(mCloudDevice);
                    notifyBaseInfoChange();
                    break;
                case BUSY:
                    // A busy flag change only needs the connection set recomputed, not a reconnect
                    // of the local slot.
                    refreshConnection();
                    if (mControlDevice == mLocalDevice) {
                        notifyBaseInfoChange();
                    }
                    break;
                case DEV_PROTOCOL_TYPE:
                    // A protocol type change only affects the local link, so only that slot
                    // reconnects.
                    reconnectControlDevice(mLocalDevice);
                    break;
                default:
                    break;
            }
        }

        /**
         * Subscribes the single listener to the six change types of this device's DeviceInfo
         * record. Without a record it only logs an error and nothing is watched. setControlDevice
         * calls this when exactly one slot is filled.
         */
        private void registerListeners() {
            DeviceInfo deviceInfo = DeviceInfoManager.getInstance().findDeviceInfo(getDeviceId());
            if (deviceInfo == null) {
                uSDKLogger.e("find DeviceInfo with device id=%s fail!!", getDeviceId());
                return;
            }
            deviceInfo.getNotifier().addListener(Type.IP, listener);
            deviceInfo.getNotifier().addListener(Type.PORT, listener);
            deviceInfo.getNotifier().addListener(Type.SECURITY_VER, listener);
            deviceInfo.getNotifier().addListener(Type.BUSY, listener);
            deviceInfo.getNotifier().addListener(Type.UPLUS_ID, listener);
            deviceInfo.getNotifier().addListener(Type.DEV_PROTOCOL_TYPE, listener);
        }
    }

    /**
     * Builds a sub-device wrapper. The three-argument constructor runs first, then the child
     * control device is pushed in and the ids are copied from it. Because the pushed device
     * reports isSubDevice, pushControlDevice makes it the control device directly instead of
     * running an election, and mMainDevice keeps refreshNetType from overriding the net type the
     * parent assigns.
     */
    private uSDKDevice(uSDKDevice mainDevice, AbsControlDevice controlDev) {
        this(controlDev.getDeviceId(), controlDev.getUplusId(), false);
        pushControlDevice(controlDev);
        setUplusId(mControlDevice.getUplusId());
        setDeviceId(mControlDevice.getDeviceId());
        if (mainDevice != null) {
            mMainDevice = mainDevice;
        }
    }

    /**
     * Records the id for authToDeviceInvalid, so an instance that never gets a control device can
     * still revoke authorization for that id.
     */
    public uSDKDevice(String deviceId) {
        this(deviceId, null, false);
        mAuthInvalidDeviceId=deviceId;
    }

    /**
     * Sets the caches, status UNCONNECT and both slot listeners before init registers with outside
     * observers, so callbacks that arrive right after registration find these fields ready.
     */
    protected uSDKDevice(String deviceId, String uplusId, boolean online) {
        super(deviceId, uplusId, online);
        mNeedProperty = new AtomicBoolean(false);
        mIsCare = new AtomicBoolean(false);
        mDeviceInfoMonitor = new DeviceInfoMonitor();
        mAttrMap = new ConcurrentHashMap<String, DeviceAttribute3>();
        mDeviceStatus = DeviceStatus2.STATUS_UNCONNECT;
        initControlDeviceListener();
        this.mProtocolType = ProtocolType.DEV_PROT_STD;
        init();
    }

    /**
     * Registers the bluetooth and app state listener and, for main devices, a token observer that
     * re-runs refreshConnection whenever the login token changes; destroy removes both.
     */
    private void init() {
        clearOfflineReason();
        if (mBaseInfoMap == null) {
            mBaseInfoMap = new ConcurrentHashMap<String, String>();
        }

        registerSystemListener();
        if (!isSubDevice()) {
            mTokenObserver = new ServiceContext.TokenObserver<String>(ServiceContext.Key.TOKEN) {
                @Override
                public void onChanged(String oldValue, String newValue) {
                    refreshConnection();
                }
            };
            ServiceContext.getInstance().addObserver(mTokenObserver);
        }
    }

    /**
     * Creates the listener only once and adds it to ListenerRegistry. Foreground, bluetooth state
     * and power changes each post refreshConnection to the main thread queue, so the set of
     * connected slots is recomputed after each of them.
     */
    private void registerSystemListener() {
        if (mSystemListener == null) {
            mSystemListener = new BluetoothStateListener() {
                @Override
                public void onForegroundChanged(boolean isForeground) {
                    MainThreadQueue.startDrain().enqueue(new Runnable() {
                        @Override
                        public void run() {
                            refreshConnection();
                        }
                    });
                }

                @Override
                public void onStateChanged(boolean isOn) {
                    MainThreadQueue.startDrain().enqueue(new Runnable() {
                        @Override
                        public void run() {
                            refreshConnection();
                        }
                    });
                }

                public void onPowerChanged(boolean isOn) {
                    MainThreadQueue.startDrain().enqueue(new Runnable() {
                        @Override
                        public void run() {
                            refreshConnection();
                        }
                    });
                }
            };
        }
        ListenerRegistry.getInstance().addListener(mSystemListener);
    }

    /**
     * Removes the listener from ListenerRegistry; mSystemListener itself is kept for a later
     * registration.
     */
    private void unRegisterSystemListener() {
        if (mSystemListener == null) {
            uSDKLogger.e("unRegisterSystemListener with a null SystemListener object");
            return;
        }
        ListenerRegistry.getInstance().removeListener(mSystemListener);
    }

    /**
     * Builds the two listeners placed on slot devices: mGrabControlListener for slots that are not
     * serving, which reacts only to status and sub-device changes, and mControlDeviceListener for
     * the serving slot, which feeds attributes, alarms and status to apps.
     */
    private void initControlDeviceListener() {
        // 非控制设备的listener
        mGrabControlListener = new DeviceListener() {
            @Override
            public void onAttributesChanged(HashMap<String, DeviceAttribute3> attrs) {
            }

            @Override
            public void onAlarmsChanged(List<DeviceAlarm> alarmList) {

            }

            @Override
            public void onStatusChanged(DeviceStatus2 onlineStatus, int errNo) {
                // Sub-devices do not run elections; their parent does.
                if (isSubDevice()) {
                    return;
                }
                // A backup slot that reaches CONNECTED or READY may now outrank the current
                // control device, so the election is run again.
                if (onlineStatus == DeviceStatus2.STATUS_CONNECTED || onlineStatus == DeviceStatus2.STATUS_READY) {
                    electControlDevice();   //优先级变化的情况进行切换
                }

                // An offline backup slot may have vanished from search; checkDelLocal drops the
                // local slot in that case and refreshConnection re-evaluates the rest.
                if (onlineStatus == DeviceStatus2.STATUS_OFFLINE) {
                    checkDelLocal();
                    refreshConnection();
                }
            }

            @Override
            public void onSubDevicesChanged(List<AbsControlDevice> subDeviceList) {
                // Sub-device lists from backup slots are merged into their maps without notifying
                // apps; only the serving slot triggers that notification.
                refreshSubDeviceMap();
            }
        };

        // 控制设备listener
        mControlDeviceListener = new DeviceListener() {

            @Override
            public void onAttributesChanged(HashMap<String, DeviceAttribute3> attrs) {
                notifyAttributeChange(attrs);
            }

            @Override
            public void onAlarmsChanged(List<DeviceAlarm> alarmList) {
                notifyAlarmChange(alarmList);
            }

            @Override
            public void onStatusChanged(DeviceStatus2 onlineStatus, int errNo) {
                if (isSubDevice()) {
                    //子设备状态变化
                    notifyStatusChange(onlineStatus, errNo);
                    return;
                }

                // READY pushes the full attribute set through the cache merge, which reports only
                // differences. OFFLINE clears the cache so that the next READY reports every
                // attribute as changed.
                if (onlineStatus == DeviceStatus2.STATUS_READY) {
                    notifyAttributeChange(mControlDevice.getAttributes());
                } else if (onlineStatus == DeviceStatus2.STATUS_OFFLINE) {
                    mAttrMap.clear();
                }
                //设备不可运作
                if (onlineStatus == DeviceStatus2.STATUS_UNCONNECT ||
                        onlineStatus == DeviceStatus2.STATUS_OFFLINE ||
                        onlineStatus == DeviceStatus2.STATUS_CONNECTING) {

                    // When the serving slot cannot work, a vanished local slot is dropped and the
                    // election runs, which may switch apps to another transport.
                    checkDelLocal();
                    electControlDevice();
                }

                // Reaching the target status, READY with properties or CONNECTED without, triggers
                // refreshConnection so that connected slots outside the selection are
                // disconnected.
                if (onlineStatus == getHighestStatus()) {
                    refreshConnection();
                }

                if (onlineStatus == DeviceStatus2.STATUS_OFFLINE) {
                    refreshConnection();
                }

                // The status is read again from mControlDevice because the election above may have
                // replaced it; apps receive the new serving slot's status with this errNo, and
                // only when it differs from the cached one.
                DeviceStatus2 status = mControlDevice.getDeviceStatus();
                if (mDeviceStatus != status) {
                    notifyStatusChange(status, errNo);
                }
            }

            @Override
            public void onSubDevicesChanged(List<AbsControlDevice> subDeviceList) {
                // The maps are rebuilt before ModuleRegistry is told, so the list it receives
                // already contains the new sub-devices.
                refreshSubDeviceMap();
                ModuleRegistry.getInstance().notifySubDeviceListChanged(uSDKDevice.this, getSubDeviceList());
            }
        };
    }

    @Override
    protected void setUplusId(String uplusId) {
        super.setUplusId(uplusId);
    }

    /**
     * Files a device into the slot matching its class and adopts its device id; a device of any
     * other class only sets the id and fills no slot.
     */
    private void distributeControlDevice(AbsControlDevice cd) {
        if (null == cd) {
            uSDKLogger.e("distribute a null control device");
            return;
        }
        setDeviceId(cd.getDeviceId());
        if (cd instanceof LocalDevice) {
            mLocalDevice = (LocalDevice) cd;
        } else if (cd instanceof CloudDevice) {
            mCloudDevice = (CloudDevice) cd;
        } else if (cd instanceof NoumenonDevice) {
            mNoumenonDevice = (NoumenonDevice) cd;
        }else if(cd instanceof LocalBleDevice){
            mLocalBLEDevice = (LocalBleDevice) cd;
        }
    }

    /**
     * Sub-device control devices become the control device directly, and status, listener and net
     * type are updated only when the pushed device differs from the current one. Main devices file
     * the device into a slot and run the election, which may or may not choose it.
     */
    private void pushControlDevice(AbsControlDevice cd) {
        distributeControlDevice(cd);
        if (cd != null && cd.isSubDevice()) {
            if (null == mControlDevice || !mControlDevice.equals(cd)) {
                mControlDevice = cd;
                mDeviceStatus = cd.getDeviceStatus();
                mControlDevice.setListener(mControlDeviceListener);
                refreshNetType();
            }
        } else {
            electControlDevice();
        }
    }

    /**
     * Drops the local slot when it is offline, unconnected or uncared, or needCatchStopSearch
     * reports true, but only while SearchService no longer lists the device. The local device is
     * released unless the net type is still NET_LOCAL, then the election runs again. Returns true
     * only when the slot was emptied. Every call with a local slot also clears an offline reason
     * of 65537.
     */
    private boolean checkDelLocal() {
        boolean catchLost = false;
        if (null != mLocalDevice) {
            catchLost = needCatchStopSearch();
            clearStopSearchOfflineReason();
            if (mLocalDevice.getDeviceStatus() == DeviceStatus2.STATUS_OFFLINE || catchLost
                    || mLocalDevice.getDeviceStatus() == DeviceStatus2.STATUS_UNCONNECT
                    || !mIsCare.get()) {

                DeviceInfo info = SearchService.getInstance().getDevice(getDeviceId());
                if (info == null) {
                    uSDKLogger.d("makeLocalDevice <%s> to null", getDeviceId());
                    if (getNetType() != uSDKDeviceNetTypeConst.NET_LOCAL) {
                        mLocalDevice.release();
                    }
                    mLocalDevice = null;
                    electControlDevice();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fills the BLE slot: an existing device is merged, which can only change the uplus id, and
     * otherwise a new LocalBleDevice is built from info.bleDevId and the slot listeners are
     * reassigned. Null info empties the slot, releasing the device unless the net type is NET_BLE.
     */
    private void makeBleDevice(BaseInfo info) {
        if (info != null) {
            clearOfflineReason();
            // 合并情况
            if (doMergeCase(mLocalBLEDevice, info)) {
                uSDKLogger.d("makeBleDevice<%s> device done merge situation", getDeviceId());
            } else {
                mLocalBLEDevice = new LocalBleDevice(getDeviceId(), info.bleDevId, getUplusId());
                setControlDeviceListener();
            }
        } else {// 某种情况下变空
            uSDKLogger.d("makeBleDevice<%s> to null", getDeviceId());
            if (mLocalBLEDevice != null) {
                if (getNetType() != uSDKDeviceNetTypeConst.NET_BLE) {
                    mLocalBLEDevice.release();
                }
                mLocalBLEDevice = null;
            }
        }
    }

    /**
     * Same pattern for the local slot, except that null info goes through checkDelLocal, which
     * keeps the device while search still lists it or while it is cared for and connected.
     */
    private void makeLocalDevice(BaseInfo info) {
        if (info != null) {
            clearOfflineReason();
            // 合并情况
            if (doMergeCase(mLocalDevice, info)) {
                uSDKLogger.d("makeLocalDevice<%s> device done merge situation", getDeviceId());
            } else {
                mLocalDevice = new LocalDevice(ServiceContext.getInstance().getContext(), getDeviceId(),
                        info.uplusId);
                setControlDeviceListener();
            }

        } else {// 某种情况下变空
            checkDelLocal();
        }
    }

    /**
     * A new cloud device comes from the cloud user held by uSDKDeviceManager; without a user the
     * slot stays empty and only an error is logged. Null info empties the slot, releasing the
     * device unless the net type is NET_REMOTE.
     */
    private void makeCloudDevice(BaseInfo info) {
        if (info != null) {
            clearOfflineReason();
            // 合并情况
            if (doMergeCase(mCloudDevice, info)) {
                uSDKLogger.d("makeCloudDevice<%s> device done merge situation", getDeviceId());
            } else {
                CloudClient user = uSDKDeviceManager.getSingleInstance().getCloudUser();
                if (null == user) {
                    uSDKLogger.e("updateControlDevice create cloud device with null user");
                } else {
                    mCloudDevice = user.createDevice(getDeviceId(), info.uplusId);
                    setControlDeviceListener();
                }
            }

        } else {// 某种情况下变空
            uSDKLogger.d("makeCloudDevice<%s> to null", getDeviceId());
            if (mCloudDevice != null) {
                if (getNetType() != uSDKDeviceNetTypeConst.NET_REMOTE) {
                    mCloudDevice.release();
                }
                mCloudDevice = null;
            }
        }

    }

    /**
     * Same pattern for the noumenon slot; a new device here does not reassign the slot listeners,
     * which happens once setControlDevice switches to a different device.
     */
    private void makeNoumenonDevice(BaseInfo info) {
        if (info != null) {
            clearOfflineReason();
            // 合并情况
            if (doMergeCase(mNoumenonDevice, info)) {
                uSDKLogger.d("makeNoumenonDevice<%s> device done merge situation", getDeviceId());
            } else {
                mNoumenonDevice = new NoumenonDevice(ServiceContext.getInstance().getContext(), getDeviceId(),
                        info.uplusId);
            }

        } else {// 某种情况下变空
            uSDKLogger.d("makeNoumenonDevice<%s> to null", getDeviceId());
            if (mNoumenonDevice != null) {
                if (getNetType() != uSDKDeviceNetTypeConst.NET_NOUMENON) {
                    mNoumenonDevice.release();
                }
                mNoumenonDevice = null;
            }
        }
    }

    /**
     * Entry for search and cloud updates: info fills or empties the slot for netType, and the
     * election then picks the control device from the slots that remain. Other types only trigger
     * the election.
     */
    protected void updateControlDevice(BaseInfo info, uSDKDeviceNetTypeConst netType) {
        uSDKLogger.d("updateControlDevice<%s> net type<%s>", info, netType.getValue());
        switch (netType) {
            case NET_LOCAL:
                makeLocalDevice(info);
                break;
            case NET_REMOTE:
                makeCloudDevice(info);
                break;
            case NET_NOUMENON:
                makeNoumenonDevice(info);
                break;
             case NET_BLE:
                 makeBleDevice(info);
                 break;
            default:
                break;
        }

        electControlDevice();
    }

    /**
     * 接口获取所有的告警信息缓存
     */
    public void getAllCacheAlarm(final IuSDKCallback callback) {
        if (uSDKDeviceManager.getSingleInstance().getCloudUser() == null) {
            callbackWithError(callback, uSDKErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST);
        } else {
            CloudControlService.getInstance().getCloudCacheAlarm(getDeviceId(), Trace.createDITrace(), new ICallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    callbackWithError(callback, uSDKErrorConst.RET_USDK_OK);
                }

                @Override
                public void onFailure(uSDKError error) {
                    callbackWithError(callback, uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(error.getCode())));
                }
            });
        }
    }

    /**
     * 接口获取所有的属性缓存
     */
    public void getAllCacheProperty(final IuSDKCallback callback) {
        if (uSDKDeviceManager.getSingleInstance().getCloudUser() == null) {
            callbackWithError(callback, uSDKErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST);
        } else {
            CloudControlService.getInstance().getCloudCacheProperty(getDeviceId(), Trace.createDITrace(), new ICallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    callbackWithError(callback, uSDKErrorConst.RET_USDK_OK);
                }

                @Override
                public void onFailure(uSDKError error) {
                    callbackWithError(callback, uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(error.getCode())));
                }
            });
        }
    }

    /**
     * Sub-devices follow their parent, so only main devices run the election when the cloud state
     * changes.
     */
    protected void onCloudStateChange() {
        if (isSubDevice()) {
            return;
        }
        // 云端接口状态变化
        electControlDevice();
    }

    /**
     * True when a control device exists, an offline reason is set and the app cares for the
     * device; electControlDevice then skips ranking and keeps the current choice.
     */
    private boolean isSpecialLocalOfflineCase() {
        return (mControlDevice != null && getOffLineReason() != 0 && mIsCare.get());
    }

    //如果一开始就有离线原因，防止优先级判定错误
    private void electControlDevice() {
        if (isSpecialLocalOfflineCase()) {
            uSDKLogger.d("electControlDevice<%s> local offline reason = %d", getDeviceId(), getOffLineReason());
            keepConnectionAll();
        } else {
            refreshConnection();

            // 根据优先级选择设备
            ArrayList<AbsControlDevice> priorityOrderDeviceList =
                    uSDKDeviceManager.getSingleInstance().getLocalHandler().sortByPriority(this,
                            getRealDeviceList());
            if (CollectionUtils.isEmpty(priorityOrderDeviceList)) {
                // 和当前已经连接的设备不符合
                if (mIsCare.get()) {
                    // 关注的设备则保留
                    keepConnection(mControlDevice);
                } else {
                    // 非关注设备则直接抛弃
                    destroy();
                    notifyDel();
                }
            } else {
                // 切换最高级
                setControlDevice(priorityOrderDeviceList.get(0));
            }
        }
    }

    /**
     * Returns false only for an empty slot, telling the caller to create a device. Otherwise it
     * returns true, and when info carries a non-empty uplus id different from the slot device's,
     * that id is stored on this wrapper through setUplusId; the slot device itself is not changed.
     */
    private boolean doMergeCase(AbsControlDevice srcDevice, BaseInfo info) {
        if (null == srcDevice) {
            return false;
        }
        if(!(TextUtils.isEmpty(info.uplusId))){
            String oldUplusId=srcDevice.getUplusId();
            if(oldUplusId != null && oldUplusId.equals(info.uplusId)){
            }else{
                setUplusId(info.uplusId);
            }
        }
        return true;
    }

    // 断开后由refreshConnection重新连接
    private void reconnectControlDevice(AbsControlDevice d) {
        if (d == null) {
            return;
        }
        d.disconnect(new ErrorCallback() {
            @Override
            public void onResult(ErrorConst errorConst) {
                refreshConnection();
            }
        });
    }

    /**
     * Names the protocol of the serving slot by identity comparison: the cloud slot gives "mqtt",
     * the local slot gives "coap" with APP_PROT_STD and "uwt" otherwise, and any other device
     * gives "local".
     */
    private String getDIProt() {
        // 为省略if/else非常规写法
        return mControlDevice == mCloudDevice ?
                "mqtt" :
                mControlDevice == mLocalDevice ?
                        (mControlDevice.getAppProtocol() == AppProtocol.APP_PROT_STD ?
                                "coap" :
                                "uwt") :
                        "local";
    }

    /**
     * Turns an OK error number into the busy error when the serving slot is a busy local device
     * and the cached status is OFFLINE. Example: errNo equal to RET_USDK_OK's id, local device
     * busy and serving, cached OFFLINE gives ERR_USDK_DEVICE_IS_BUSY's id; any nonzero errNo
     * passes through unchanged.
     */
    private int getStatusChangeErrorNo(int errorNo) {
        // 没有errNo但局域网设备处于等待用户操作状态也返回忙状态
        if (errorNo == ErrorConst.RET_USDK_OK.getErrorId()) {
            errorNo = (mLocalDevice != null &&
                        mLocalDevice.isBusy() &&
                        mLocalDevice == mControlDevice &&
                        mDeviceStatus == DeviceStatus2.STATUS_OFFLINE) ?
                    uSDKErrorConst.ERR_USDK_DEVICE_IS_BUSY.getErrorId() : errorNo;
        }
        return errorNo;
    }

    /**
     * True when the offline reason is 65537 and either the network is available with the app in
     * the foreground, or the manager is not set to keep local devices online. checkDelLocal treats
     * true as a reason to drop the local slot.
     */
    private boolean needCatchStopSearch() {
        if (getOffLineReason() == 65537) {
            uSDKLogger.d("have been catch the stop search offline reason");
            if (NetworkMonitor.getInstance().isNetworkAvailable() && AppStateMonitor.getInstance().isForeground())
                return true;
            else if (!uSDKDeviceManager.getSingleInstance().isKeepLocalOnline())
                return true;
        }
        return false;
    }

    private void clearStopSearchOfflineReason() {
        if (getOffLineReason() == 65537) {
            clearOfflineReason();
        }
    }

    /**
     * Maps the raw status to what apps see: a cared device reports UNCONNECT as OFFLINE and an
     * uncared one reports OFFLINE as UNCONNECT; other statuses pass through. Example: after
     * disconnect clears the care flag, an OFFLINE event reaches apps as UNCONNECT.
     */
    private DeviceStatus2 careIntoStatus(DeviceStatus2 status){
        DeviceStatus2 statusTmp = status;
        if (mIsCare.get()){
            if (status == DeviceStatus2.STATUS_UNCONNECT){
                statusTmp = DeviceStatus2.STATUS_OFFLINE;
            }
        }else{
            if(status == DeviceStatus2.STATUS_OFFLINE){
                statusTmp = DeviceStatus2.STATUS_UNCONNECT;
            }
        }
        return statusTmp;
    }

    /**
     * Disconnects device when it is connected and logs the outcome at error or debug level; null
     * and unconnected devices are left alone.
     */
    private void keepConnection(AbsControlDevice device) {
        if (device != null && device.isConnected()) {
            device.disconnect(new ErrorCallback() {
                @Override
                public void onResult(ErrorConst errorConst) {
                    String log = String.format("self disConnect keepConnection device<%s> return %d", getDeviceId(), errorConst.getErrorId());
                    if (errorConst != ErrorConst.RET_USDK_OK) {
                        uSDKLogger.e(log);
                    } else {
                        uSDKLogger.d(log);
                    }
                }
            });
        }
    }

    /**
     * Runs keepConnection on every non-BLE slot and on the control device when it is not BLE, so
     * BLE links stay up while connected links of the other kinds are dropped.
     */
    private void keepConnectionAll() {
        ArrayList<AbsControlDevice> deviceList = getRealDeviceList();
        for (AbsControlDevice ad : deviceList) {
            if(!(ad instanceof LocalBleDevice)){
                keepConnection(ad);
            }
        }
        if(!(mControlDevice instanceof LocalBleDevice)){
            keepConnection(mControlDevice);
        }
    }

    /**
     * Checks before connecting: not started, no control device, empty uplus id, a sub-device, or
     * no filled slot each post an error to the main queue and return false. A busy device returns
     * true at once, reporting RET_USDK_OK and then OFFLINE with the busy error instead of
     * connecting. Otherwise connect is called with the current property flag and true is returned,
     * so callers go on to refreshConnection.
     */
    private boolean connectControlDevice(final ErrorCallback callback) {
        if (!uSDKManager.getSingleInstance().isStarted()) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(ErrorConst.ERR_USDK_UNSTARTED);
                    }
                }
            });
        } else if (null == mControlDevice) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    uSDKLogger.i("connect device<%s> error: ControlDevice is null", getDeviceId());
                    if (callback != null) {
                        callback.onResult(ErrorConst.ERR_USDK_NOT_SUPPORT);
                    }
                }
            });
        } else if (mControlDevice.getUplusId() == null || mControlDevice.getUplusId().equals("")) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    uSDKLogger.i("connect device<%s> error: ControlDevice is null", getDeviceId());
                    if (callback != null) {
                        callback.onResult(ErrorConst.ERR_USDK_NOT_SUPPORT);
                    }
                }
            });
        } else if (mControlDevice.isSubDevice()) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    uSDKLogger.i("connect device<%s> error: Device is SubDevice", getDeviceId());
                    if (callback != null) {
                        callback.onResult(ErrorConst.ERR_USDK_NOT_SUPPORT);
                    }
                }
            }) ;
        } else if (mControlDevice.isBusy()) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(ErrorConst.RET_USDK_OK);
                    }
                    notifyStatusChange(DeviceStatus2.STATUS_OFFLINE, uSDKErrorConst.ERR_USDK_DEVICE_IS_BUSY.getErrorId());
                }
            });
            return true;
        } else {
            ArrayList<AbsControlDevice> deviceList = getRealDeviceList();
            boolean isDeadDevice = true;
            // The device counts as dead only when every slot is empty.
            for (AbsControlDevice ad : deviceList) {
                if (ad != null) {
                    isDeadDevice = false;
                    break;
                }
            }

            if (isDeadDevice) {
                uSDKLogger.i("try connect a dead device<%s> so return", getDeviceId());
                MainThreadQueue.startDrain().enqueue(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(ErrorConst.ERR_USDK_NOT_SUPPORT);
                        }
                    }
                });
                return false;
            }

            uSDKLogger.i("connect device<%s> with needProperty = <%s>", getDeviceId(), mNeedProperty.get());
            // 具体是否连接看这里逻辑
            mControlDevice.connect(mNeedProperty.get(), callback);
            return true;
        }
        return false;
    }

    /**
     * Same checks as connectControlDevice without the busy and dead cases; returns true only when
     * a disconnect was actually requested from the control device.
     */
    private boolean disConnectControlDevice(final ErrorCallback callback) {
        if (!uSDKManager.getSingleInstance().isStarted()) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onResult(ErrorConst.ERR_USDK_UNSTARTED);
                    }
                }
            });
        } else if (null == mControlDevice) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    uSDKLogger.i("disconnect device<%s> error:ControlDevice is null", getDeviceId());
                    if (callback != null) {
                        callback.onResult(ErrorConst.ERR_USDK_NOT_SUPPORT);
                    }
                }
            });
        } else if (mControlDevice.getUplusId() == null || mControlDevice.getUplusId().equals("")) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    uSDKLogger.i("disconnect device<%s> error: ControlDevice is null", getDeviceId());
                    if (callback != null) {
                        callback.onResult(ErrorConst.ERR_USDK_NOT_SUPPORT);
                    }
                }
            });
        } else if (mControlDevice.isSubDevice()) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    uSDKLogger.i("disconnect device<%s> error: Device is SubDevice", getDeviceId());
                    if (callback != null) {
                        callback.onResult(ErrorConst.ERR_USDK_NOT_SUPPORT);
                    }
                }
            }) ;
        } else {
            uSDKLogger.i("disconnect device<%s>", getDeviceId());
            mControlDevice.disconnect(callback);
            return true;
        }
        return false;
    }


    /**
     * Switches the serving slot and brings apps up to date. Null is logged and ignored, and a
     * device equal to the current one changes nothing.
     */
    private void setControlDevice(AbsControlDevice dev) {
        if (null == dev) {
            uSDKLogger.e("setControlDevice<%s> with a null object!! ", getDeviceId());
            return;
        }
        if (null != mControlDevice && mControlDevice.equals(dev)) {
            uSDKLogger.d("setControlDevice<%s> device no change so return", getDeviceId());
            return;
        }

        // 获取以前的详细信息
        ArrayList<uSDKDevice> subDevBkList = getSubDeviceList();
        ArrayList<DeviceAlarm> alarmBkList = null;

        AbsControlDevice beReplaceDevice = mControlDevice;
        mControlDevice = dev;
        if (beReplaceDevice != null) {
            // The replaced device is released only when it has a different class and no slot still
            // holds a device of that class, so a slot that stays filled keeps its link as a
            // backup.
            if (!beReplaceDevice.getClass().equals(mControlDevice.getClass())) {
                if (isDeadControlDevice(beReplaceDevice)) {
                    beReplaceDevice.release();
                }
            }
            alarmBkList = beReplaceDevice.getAlarms();
        }

        uSDKLogger.d("setControlDevice<%s> success", getDeviceId());

        // Order matters: connections are recomputed for the new choice, listeners are reassigned
        // so the new device reports through mControlDeviceListener, the net type is updated before
        // apps hear of the base info change, and the sub-device maps are rebuilt before
        // notifyDeviceChange reads them.
        clearOfflineReason();
        refreshConnection();
        setControlDeviceListener();
        refreshNetType();
        if (beReplaceDevice != null) {
            notifyBaseInfoChange();
        }
        refreshSubDeviceMap(); // 刷新以后才能通知

        // 需要检查alarm是否改变了
        if (notifyDeviceChange(mControlDevice, subDevBkList, alarmBkList)) {
            uSDKLogger.d("setControlDevice<%s> notifyDeviceChange ok", getDeviceId());
        }

        // DeviceInfo listeners are registered only when exactly one slot is filled.
        List<AbsControlDevice> realDevList = getRealDeviceList();
        if (!CollectionUtils.isEmpty(realDevList) && realDevList.size() == 1) {
            // 只有一个真实设备时注册设备信息变化监听
            mDeviceInfoMonitor.registerListeners();
        }
    }

    /**
     * Pushes what the new control device changes for apps: its status, posted with errNo 0 when it
     * differs from the cache; the sub-device list whenever it is non-empty or has just become
     * empty; alarms as needAlarmNotify allows; and attributes through the cache merge. Returns
     * true if any of these fired, and false for a null device.
     */
    private boolean notifyDeviceChange(AbsControlDevice dev, ArrayList<uSDKDevice> subDevBkList, ArrayList<DeviceAlarm> alarmBkList) {
        boolean isChange = false;
        if (null == dev) {
            return isChange;
        }

        // 状态变化等同变化
        DeviceStatus2 status = dev.getDeviceStatus();
        if (mDeviceStatus != status) {
            final DeviceStatus2 f = status;
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    notifyStatusChange(f, 0);
                    uSDKLogger.d("notifyDeviceChange<%s> status change", getDeviceId());
                }
            });
            isChange = true;
        }

        ArrayList<uSDKDevice> subDevListNew = getSubDeviceList();
        if (!CollectionUtils.isEmpty(subDevListNew) || (CollectionUtils.isEmpty(subDevListNew) && !CollectionUtils.isEmpty(subDevBkList))) {
            ModuleRegistry.getInstance().notifySubDeviceListChanged(this, getSubDeviceList());
            uSDKLogger.d("notifyDeviceChange<%s> subDevList change", getDeviceId());
            isChange = true;
        }

        if (needAlarmNotify(alarmBkList, dev.getAlarms())) {
            //有一个alarmlist改变了
            notifyAlarmChange(dev.getAlarms());
            uSDKLogger.d("notifyDeviceChange<%s> alarm change", getDeviceId());
            isChange = true;
        }

        if (notifyAttributeChange(dev.getAttributes())) {
            uSDKLogger.d("notifyDeviceChange<%s> attr change", getDeviceId());
            isChange = true;
        }

        return isChange;
    }

    /**
     * True only when the old list was empty and the new one is not. Example: old [] with new [a]
     * notifies; old [a] with new [a, b] does not, and neither does old [a] with new [].
     */
    private boolean needAlarmNotify(List<DeviceAlarm> oldAlarm, List<DeviceAlarm> newAlarm) {
        //如果原来有，或新的没有, 都过滤
        return (CollectionUtils.isEmpty(oldAlarm) && !CollectionUtils.isEmpty(newAlarm));

    }


    /**
     * True when no filled slot holds a device of dev's class, compared by class equality; null dev
     * gives false. Example: after the local slot is emptied, a replaced LocalDevice counts as dead
     * and setControlDevice releases it.
     */
    private boolean isDeadControlDevice(AbsControlDevice dev) {
        if (null == dev) {
            uSDKLogger.i("try to check is dead to a null abs device");
            return false;
        }
        boolean b = true;
        ArrayList<AbsControlDevice> deviceList = getRealDeviceList();
        for (AbsControlDevice ad : deviceList) {
            if (ad != null && ad.getClass().equals(dev.getClass())) {
                b = false;
            }
        }
        if (b) {
            uSDKLogger.i("device<%s> is dead device type %s", getDeviceId(), dev.getClass());
        }
        return b;
    }

    /**
     * Applies the local handler's selection to every filled slot. A selected slot is connected
     * when cared for and not yet connected, and disconnected when connected but not cared for; an
     * unselected connected slot is disconnected. A null selection counts as empty, so every
     * connected slot is dropped. Example: care on, slots cloud and local, selection [local]: local
     * connects if needed and a connected cloud slot disconnects.
     */
    private void refreshConnection() {
        ArrayList<AbsControlDevice> allControlDevice = getRealDeviceList();
        if (CollectionUtils.isEmpty(allControlDevice)) {
            return;
        }
        // 根据优先级选择需要连接的设备
        ArrayList<AbsControlDevice> needConnectDeviceList =
                uSDKDeviceManager.getSingleInstance().getLocalHandler().selectConnectDevices(this,
                        allControlDevice, mControlDevice);

        if (null == needConnectDeviceList) {
            needConnectDeviceList = new ArrayList<AbsControlDevice>();
        }
        ErrorCallback connectCallBack = new ErrorCallback() {
            @Override
            public void onResult(ErrorConst errorConst) {
                if (errorConst != ErrorConst.RET_USDK_OK) {
                    uSDKLogger.e("refreshConnection<%s> self connect control device fail !! error id " + errorConst.getErrorId(), getDeviceId());
                } else {
                    uSDKLogger.d("refreshConnection<%s> self connect control device success", getDeviceId());
                }
            }
        };

        ErrorCallback disconnectCallBack = new ErrorCallback() {
            @Override
            public void onResult(ErrorConst errorConst) {
                if (errorConst != ErrorConst.RET_USDK_OK) {
                    uSDKLogger.e("refreshConnection<%s> self disconnect control device fail !! error id " + errorConst.getErrorId(), getDeviceId());
                } else {
                    uSDKLogger.d("refreshConnection<%s> self disconnect control device success", getDeviceId());
                }
            }
        };
        for (AbsControlDevice controlDevice : allControlDevice) {
            // 决策关注
            if (needConnectDeviceList.contains(controlDevice)) {
                if (!controlDevice.isConnected() && mIsCare.get()) {
                    controlDevice.connect(mNeedProperty.get(), connectCallBack);
                } else if (controlDevice.isConnected() && !mIsCare.get()) {
                    controlDevice.disconnect(disconnectCallBack);
                }
            } else {
                // 如果保持连接的控制设置已经连上了
                if (controlDevice.isConnected()) {
                    controlDevice.disconnect(disconnectCallBack);
                }
            }

        }
    }

    /**
     * Main devices only: the net type follows the control device's class, falling back to the
     * previous type or NET_REMOTE when there is no control device. setNetTypeConst is called only
     * on a real change.
     */
    private void refreshNetType() {
        if (null != mMainDevice) {
            return;
        }
        AbsControlDevice controlDevice = mControlDevice;
        uSDKDeviceNetTypeConst bkNetType = getNetType();
        uSDKDeviceNetTypeConst newNetType = uSDKDeviceNetTypeConst.NET_REMOTE;
        if (null == controlDevice) {
            newNetType = (null != bkNetType ? bkNetType : uSDKDeviceNetTypeConst.NET_REMOTE);
            uSDKLogger.w("", "", "refresh device<%s> net type but control device list is null",
                    new Object[]{getDeviceId()});
        } else {
            if (controlDevice instanceof LocalDevice) {
                newNetType = uSDKDeviceNetTypeConst.NET_LOCAL;
            } else if (controlDevice instanceof CloudDevice) {
                newNetType = uSDKDeviceNetTypeConst.NET_REMOTE;
            } else if (controlDevice instanceof NoumenonDevice) {
                newNetType = uSDKDeviceNetTypeConst.NET_NOUMENON;
            } else if (controlDevice instanceof LocalBleDevice){
                newNetType = uSDKDeviceNetTypeConst.NET_BLE;
            }
        }
        if (bkNetType != newNetType) {
            setNetTypeConst(newNetType);
            uSDKLogger.d("", "", "device<%s> net type<%s> change to <%s>",
                    new Object[]{getDeviceId(), "" + bkNetType, newNetType.toString()});
        }

    }

    /**
     * Builds a fresh list on each call, so callers may change it without touching the slots.
     */
    private ArrayList<AbsControlDevice> getRealDeviceList() {
        ArrayList<AbsControlDevice> deviceList = new ArrayList<AbsControlDevice>();
        if (null != mCloudDevice) {
            deviceList.add(mCloudDevice);
        }
        if (null != mLocalDevice) {
            deviceList.add(mLocalDevice);
        }
        if (null != mNoumenonDevice) {
            deviceList.add(mNoumenonDevice);
        }
        if (null != mLocalBLEDevice) {
            deviceList.add(mLocalBLEDevice);
        }

        return deviceList;
    }

    /**
     * 获取设备属性
     */
    public HashMap<String, uSDKDeviceAttribute> getAttributeMap() {
        HashMap<String, DeviceAttribute3> attrMap = new HashMap<String, DeviceAttribute3>(mAttrMap);
        return CollectionUtils.convertMap(attrMap, new Converter<DeviceAttribute3, uSDKDeviceAttribute>() {
            @Override
            public uSDKDeviceAttribute convert(DeviceAttribute3 source) {
                return new uSDKDeviceAttribute(source);
            }
        });
    }

    /**
     * 获取设备告警
     */
    public ArrayList<uSDKDeviceAlarm> getAlarmList() {
        // null without a control device; otherwise a converted copy of the control device's
        // current alarms.
        if (null == mControlDevice) {
            return null;
        }

        ArrayList<DeviceAlarm> deviceAlarmList = new ArrayList<DeviceAlarm>(mControlDevice.getAlarms());

        return CollectionUtils.convertList(deviceAlarmList, new Converter<DeviceAlarm, uSDKDeviceAlarm>() {
            @Override
            public uSDKDeviceAlarm convert(DeviceAlarm source) {
                return new uSDKDeviceAlarm(source);
            }
        });
    }

    /**
     * 网络类型
     */
    public uSDKDeviceNetTypeConst getNetType() {
        // null until refreshNetType or the parent sets it.
        return mNetTypeConst;
    }

    /**
     * 是否为某个网络端设备
     */
    public boolean isNetTypeContain(uSDKDeviceNetTypeConst netType) {
        if (null == netType) {
            uSDKLogger.i("call isNetTypeContain with null param");
            return false;
        }

        AbsControlDevice tempDevice = null;
        switch (netType) {
            case NET_LOCAL:
                tempDevice = mLocalDevice;
                break;
            case NET_REMOTE:
                tempDevice = mCloudDevice;
                break;
            case NET_NOUMENON:
                tempDevice = mNoumenonDevice;
                break;
            case NET_BLE:
                tempDevice = mLocalBLEDevice;
                break;
        }

        if (tempDevice != null) {
            return true;
        }

        return false;

    }

    /**
     * 是否仅为某个网络端设备
     */
    public boolean isOnlyNetTypeContain(uSDKDeviceNetTypeConst netType) {
        // True when exactly one slot is filled and it is the slot for netType.
        List<AbsControlDevice> controlDeviceList = getRealDeviceList();

        return (controlDeviceList.size() == 1 && isNetTypeContain(netType));
    }

    protected void setNetTypeConst(uSDKDeviceNetTypeConst netTypeConst) {
        this.mNetTypeConst = netTypeConst;
    }


    /**
     * Address of the serving slot, or null without one.
     */
    public String getIp() {
        if (null == mControlDevice) {
            uSDKLogger.w("getIp with null mControlDevice");
            return null;
        }
        return mControlDevice.getIp();
    }

    /**
     * Port of the serving slot, or 0 without one.
     */
    protected int getPort() {
        if (null == mControlDevice) {
            uSDKLogger.w("getPort with null mControlDevice");
            return 0;
        }
        return mControlDevice.getPort();
    }

    @Override
    public String getSoftwareType() {
        // Empty string without a control device; the authorization calls compare this value with
        // mqttUGWAuth.
        if (mControlDevice != null) {
            return mControlDevice.getSoftwareType();
        } else {
            return "";
        }

    }

    /**
     * Rebuilds the maps first, then returns the one matching the net type. NET_BLE or a null type
     * yields null, and so does a transport that never returned a sub-device list.
     */
    private ConcurrentHashMap<String, uSDKDevice> getSubDevMap() {
        refreshSubDeviceMap();
        if (getNetType() == uSDKDeviceNetTypeConst.NET_REMOTE) {
            return mSubDevMapCloud;
        } else if (getNetType() == uSDKDeviceNetTypeConst.NET_LOCAL) {
            return mSubDevMapLocal;
        } else if (getNetType() == uSDKDeviceNetTypeConst.NET_NOUMENON) {
            return mSubDevMapNoumenon;
        } else {
            return null;
        }
    }

    public IuSDKDeviceListener getDeviceListener() {
        return deviceListener;
    }

    /**
     * 设置设备监听器
     */
    public void setDeviceListener(IuSDKDeviceListener deviceListener) {
        // Sub-devices are logged by the unique id of their control device because they share the
        // parent's device id.
        uSDKLogger.d("<%s> setDeviceListener <%s>", (this.isSubDevice() ? this.mControlDevice.getUniqueId() : this.getDeviceId()), deviceListener);
        this.deviceListener = deviceListener;
    }

    /**
     * 设置控制设备监听器
     */
    private void setControlDeviceListener() {
        if (null == mControlDevice) {
            uSDKLogger.e("<%s>no mControlDevice to set listener", getDeviceId());
            return;
        }
        ArrayList<AbsControlDevice> controlDevices = getRealDeviceList();
        for (AbsControlDevice dev : controlDevices) {
            if (dev != null && !dev.getClass().equals(mControlDevice.getClass())) {
                dev.setListener(mGrabControlListener);
            }
        }

        mControlDevice.setListener(mControlDeviceListener);
    }

    private void clearOfflineReason() {
        setOffLineReason(0);
    }

    /**
     * 获取离线原因
     */
    protected int getOffLineReason() {
        return mOffLineReason;
    }

    /**
     * 设置离线原因
     */
    protected void setOffLineReason(int offlineReason) {
        mOffLineReason = offlineReason;
    }

    /**
     * 获取主设备
     */
    public uSDKDevice getParentDevice() {
        // Sub-devices look up the device registered under their own device id in
        // uSDKDeviceManager, since they copy that id from their control device; main devices get
        // null.
        if (isSubDevice()) {
            uSDKDevice device = uSDKDeviceManager.getSingleInstance().getDevice(getDeviceId());
            return device;
        } else {
            return null;
        }
    }

    /**
     * 获取子设备
     */
    public ArrayList<uSDKDevice> getSubDeviceList() {
        // New list on each call from the map chosen by net type; null when no such map exists.
        ConcurrentHashMap<String, uSDKDevice> subDevMap = getSubDevMap();
        if (subDevMap == null) {
            uSDKLogger.i("getSubDeviceList return null");
            return null;
        }
        return new ArrayList<uSDKDevice>(subDevMap.values());
    }

    /**
     * Creates or updates one wrapper per sub control device with a nonzero sub-device id, keyed by
     * that id as a string. Existing wrappers get the device pushed again; new ones are built with
     * this device as parent and given the transport's net type. Entries missing from the list stay
     * in the map. Example: ids 1 and 2 against a map holding "1" update "1" and add "2".
     */
    private void refreshSubDeviceMap(ArrayList<AbsControlDevice> subControlDevList, ConcurrentHashMap<String, uSDKDevice> subDevMap, uSDKDeviceNetTypeConst netType) {
        synchronized (subDevMap) {
            for (AbsControlDevice subControlDev : subControlDevList) {
                int subDevId = subControlDev.getSubDeviceId();
                if (subDevId == 0) {
                    continue;
                }
                String key = String.valueOf(subDevId);
                uSDKDevice dev = subDevMap.get(key);
                if (null != dev) {
                    // 更新最新的控制设备信息
                    dev.pushControlDevice(subControlDev);
                } else {
                    // 创建的时候会去初始化控制设备
                    dev = new uSDKDevice(this, subControlDev);
                    dev.setNetTypeConst(netType); // 子设备网络类型继承自父设备
                    subDevMap.put(key, dev);
                }
            }
        }
    }

    /**
     * Queries each filled non-BLE slot for sub-devices and merges them into that slot's map,
     * creating the map on the first non-null list.
     */
    private void refreshSubDeviceMap() {
        // 尝试从云端获取子设备信息
        if (null != mCloudDevice) {
            ArrayList<AbsControlDevice> subControlDevList = mCloudDevice.getSubDevices();
            if (subControlDevList != null) {
                if (mSubDevMapCloud == null) {
                    mSubDevMapCloud = new ConcurrentHashMap<String, uSDKDevice>();
                }
                refreshSubDeviceMap(subControlDevList, mSubDevMapCloud, uSDKDeviceNetTypeConst.NET_REMOTE);
            }
        }

        // 尝试本地获取子设备信息
        if (null != mLocalDevice) {
            ArrayList<AbsControlDevice> subControlDevList = mLocalDevice.getSubDevices();
            if (subControlDevList != null) {
                if (mSubDevMapLocal == null) {
                    mSubDevMapLocal = new ConcurrentHashMap<String, uSDKDevice>();
                }
                refreshSubDeviceMap(subControlDevList, mSubDevMapLocal, uSDKDeviceNetTypeConst.NET_LOCAL);
            }
        }

        // 特殊的单机设备，有可能有子设备
        if (null != mNoumenonDevice) {
            ArrayList<AbsControlDevice> subControlDevList = mNoumenonDevice.getSubDevices();
            if (subControlDevList != null) {
                if (mSubDevMapNoumenon == null) {
                    mSubDevMapNoumenon = new ConcurrentHashMap<String, uSDKDevice>();
                }
                refreshSubDeviceMap(subControlDevList, mSubDevMapNoumenon, uSDKDeviceNetTypeConst.NET_NOUMENON);
            }
        }
    }

    /**
     * 根据子设备id获取子设备
     */
    public uSDKDevice getSubDeviceById(int id) {
        // Only devices whose control device reports sub-devices answer; other devices and empty
        // maps yield null.
        if (!isComplexDevice()) {
            // 只支持混合和多属性属性获取
            uSDKLogger.i("call getSubDeviceByKey with a device not main");
            return null;
        }
        ConcurrentHashMap<String, uSDKDevice> subDevMap = getSubDevMap();
        if (null == subDevMap || subDevMap.size() == 0) {
            return null;
        }

        return subDevMap.get(String.valueOf(id));
    }

    /**
     * 获取子设备id
     */
    public int getSubDeviceId() {
        // 0 when there is no control device or it has no sub-device info.
        if (null == mControlDevice) {
            uSDKLogger.w("call getSubId with null mControlDevice");
            return 0;
        }
        SubDeviceInfo subDeviceInfo = mControlDevice.getDeviceInfo();
        if (null == subDeviceInfo) {
            uSDKLogger.w("call getSubId with subDeviceInfo is null");
            return 0;
        }
        return subDeviceInfo.getDeviceId();
    }

    /**
     * 是否为混合设备
     */
    public boolean isComplexDevice() {
        // false without a control device.
        boolean ret = false;
        if (null == mControlDevice) {
            uSDKLogger.w("call isComplexDevice with null mControlDevice");
        } else {
            ret = mControlDevice.hasSubDevices();
        }
        return ret;
    }

    /**
     * 是否为子设备
     */
    private boolean isSubDevice() {
        // false while there is no control device, which is the case during construction.
        boolean ret = false;
        if (null == mControlDevice) {
            uSDKLogger.w("call isSubDevice with null mControlDevice");
        } else {
            ret = mControlDevice.isSubDevice();
        }
        return ret;
    }

    /**
     * 调用操作接口
     */
    public void execOperation(String operationName, List<uSDKArgument> args, IuSDKCallback callback) {
        // Uses timeout 15 and a new trace.
        execOperation(operationName, args, 15, callback);
    }

    public void execOperation(String operationName, List<uSDKArgument> args, int timeout, IuSDKCallback callback) {
        execOperation(operationName, args, timeout, Trace.createDITrace(), callback);
    }

    /**
     * Posts ERR_USDK_UNSTARTED, or ERR_USDK_NOT_SUPPORT when there is no control device or its
     * uplus id is empty, to the main queue. Otherwise the operation goes to the control device and
     * its result is mapped to a uSDKErrorConst; in that path the callback runs on whatever thread
     * sendControl reports on.
     */
    public void execOperation(String operationName, List<uSDKArgument> args, int timeout, final Trace diTrace, final IuSDKCallback callback) {
        if (!uSDKManager.getSingleInstance().isStarted()) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onCallback(uSDKErrorConst.ERR_USDK_UNSTARTED);
                    }
                }
            });
        } else if (null == mControlDevice || mControlDevice.getUplusId() == null || mControlDevice.getUplusId().equals("")) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onCallback(uSDKErrorConst.ERR_USDK_NOT_SUPPORT);
                    }
                }
            });
        } else {
            // uSDKArgument is already a ControlArgument, so the converter only retypes each
            // element of the list.
            Converter<uSDKArgument, ControlArgument> argumentConverter = new Converter<uSDKArgument, ControlArgument>() {
                @Override
                public ControlArgument convert(uSDKArgument source) {
                    return source;
                }
            };
            mControlDevice.sendControl(operationName, CollectionUtils.convertList(args, argumentConverter), timeout, diTrace,
                    new ErrorCallback() {
                        @Override
                        public void onResult(ErrorConst errorConst) {
                            if (callback != null) {
                                callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
                            }
                        }
                    });
        }

    }

    /**
     * 读属性
     */
    public void readAttribute(String name, IuSDKReadAttributeCallback callback) {
        // Uses timeout 15 and a new trace.
        readAttribute(name, 15, callback);
    }

    public void readAttribute(String name, int timeout, IuSDKReadAttributeCallback callback) {
        readAttribute(name, timeout, Trace.createDITrace(), callback);
    }

    /**
     * Same checks as execOperation. Success passes the value that was read; failure maps the error
     * code and passes a null value.
     */
    public void readAttribute(String name, int timeout, Trace diTrace, final IuSDKReadAttributeCallback callback) {

        if (!uSDKManager.getSingleInstance().isStarted()) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onAttributeRead(uSDKErrorConst.ERR_USDK_UNSTARTED, null);
                    }
                }
            });
        } else if (null == mControlDevice || mControlDevice.getUplusId() == null || mControlDevice.getUplusId().equals("")) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onAttributeRead(uSDKErrorConst.ERR_USDK_NOT_SUPPORT, null);
                    }
                }
            });
        } else {
            mControlDevice.queryProperty(name, timeout, diTrace, new ICallback<String>() {
                @Override
                public void onSuccess(String s) {
                    if (callback != null) {
                        callback.onAttributeRead(uSDKErrorConst.RET_USDK_OK, s);
                    }
                }

                @Override
                public void onFailure(uSDKError error) {
                    if (callback != null) {
                        callback.onAttributeRead(uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(error.getCode())), null);
                    }
                }
            });
        }

    }

    /**
     * 写属性
     */
    public void writeAttribute(String name, String value, IuSDKCallback callback) {
        // Uses timeout 15 and a new trace.
        writeAttribute(name, value, 15, callback);
    }

    public void writeAttribute(String name, String value, int timeout, IuSDKCallback callback) {
        writeAttribute(name, value, timeout, Trace.createDITrace(), callback);
    }

    /**
     * Same checks as execOperation; the write result is mapped to a uSDKErrorConst.
     */
    public void writeAttribute(String name, String value, int timeout, Trace diTrace, final IuSDKCallback callback) {
        if (!uSDKManager.getSingleInstance().isStarted()) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onCallback(uSDKErrorConst.ERR_USDK_UNSTARTED);
                    }
                }
            });
        } else if (null == mControlDevice || mControlDevice.getUplusId() == null || mControlDevice.getUplusId().equals("")) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onCallback(uSDKErrorConst.ERR_USDK_NOT_SUPPORT);
                    }
                }
            });
        } else {
            mControlDevice.writeProperty(name, value, timeout, diTrace, new ErrorCallback() {
                @Override
                public void onResult(ErrorConst errorConst) {
                    if (callback != null) {
                        callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
                    }
                }
            });
        }

    }

    /**
     * Sub-devices never change the care flag; their parent decides which slots connect.
     */
    private void setCare(boolean isCare) {
        if (isSubDevice()) {
            return;
        }
        mIsCare.set(isCare);
    }

    /**
     * 设备连接，不需要拉属性
     */
    public void connect(final IuSDKCallback callback) {
        // The property flag is set before connecting because connectControlDevice reads it, and
        // the care flag lets refreshConnection connect the selected slots. refreshConnection runs
        // only when a connect was started or the busy path was taken.
        mNeedProperty.set(false);
        setCare(true);
        boolean success = connectControlDevice(new ErrorCallback() {
            @Override
            public void onResult(ErrorConst errorConst) {
                if (callback != null) {
                    callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
                }
            }
        });

        if (success) {
            refreshConnection();
        }
    }

    /**
     * 设备连接，需要拉属性，一直维持属性
     */
    public void connectNeedProperties(final IuSDKCallback callback) {
        // Same as connect but with properties requested, so READY becomes the target status and
        // attributes are pulled.
        mNeedProperty.set(true);
        setCare(true);
        boolean success = connectControlDevice(new ErrorCallback() {
            @Override
            public void onResult(ErrorConst errorConst) {
                if (callback != null) {
                    callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
                }
            }
        });

        if (success) {
            refreshConnection();
        }
    }

    /**
     * 断开连接
     */
    public void disconnect(final IuSDKCallback callback) {
        uSDKLogger.i("disconnect device<%s>", getDeviceId());
        // Both flags are cleared first, so refreshConnection then disconnects every connected
        // slot. On OK the election runs again and apps see UNCONNECT with errNo 0.
        mNeedProperty.set(false);
        setCare(false);
        boolean success = disConnectControlDevice(new ErrorCallback() {
            @Override
            public void onResult(ErrorConst errorConst) {
                if (errorConst == ErrorConst.RET_USDK_OK) {
                    electControlDevice();
                    notifyStatusChange(DeviceStatus2.STATUS_UNCONNECT, 0);
                }

                if (callback != null) {
                    callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
                }
            }
        });

        if (success) {
            // After a started disconnect, a vanished local slot is dropped and the remaining
            // connected slots are disconnected as well.
            checkDelLocal();
            refreshConnection();
        }
    }

    /**
     * 获取设备类型
     */
    public uSDKDeviceTypeConst getType() {
        // null without a control device.
        if (null == mControlDevice) {
            return null;
        }
        DeviceType deviceType = mControlDevice.getDeviceType();
        return uSDKDeviceTypeConst.getInstance(deviceType.name());
    }

    /**
     * 获取设备状态
     */
    public uSDKDeviceStatusConst getStatus() {
        // Returns the cached status kept by notifyStatusChange, not a fresh read; null only
        // without a control device.
        return null == mControlDevice ? null : uSDKDeviceStatusConst.getInstance(mDeviceStatus.name());
    }

    public int getMiddleType() {
        return mControlDevice.getMiddleType();
    }

    public String getSpecialId() {
        return mControlDevice.getSpecialId();
    }

    @Deprecated
    public String getSmartLinkSoftwareVersion() {
        // Read from the shared DeviceInfo record; empty string when there is none.
        DeviceInfo info = DeviceInfoManager.getInstance().findDeviceInfo(getDeviceId());
        return info == null ? "" : info.getSoftwareVersion();
    }

    @Deprecated
    public String getSmartLinkHardwareVersion() {
        DeviceInfo info = DeviceInfoManager.getInstance().findDeviceInfo(getDeviceId());
        return info == null ? "" : info.getHardwareVersion();
    }

    @Deprecated
    public String getSmartLinkDevfileVersion() {
        return "";
    }

    @Deprecated
    public String getEProtocolVer() {
        return "";
    }

    /**
     * Needs a filled local slot with a non-empty uplus id; the gateway connection goes through the
     * local slot whichever slot is serving. A missing local slot is reported on the caller's
     * thread.
     */
    public void setDeviceGatewayAndPort(String gateway, int port, final IuSDKCallback callback) {
        if (!uSDKManager.getSingleInstance().isStarted()) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onCallback(uSDKErrorConst.ERR_USDK_UNSTARTED);
                    }
                }
            });
        } else if (null == mLocalDevice) {
            if (callback != null) {
                callback.onCallback(uSDKErrorConst.ERR_USDK_DEVICE_NOT_LOCAL);
            }
        } else if (mLocalDevice.getUplusId() == null || mLocalDevice.getUplusId().equals("")) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onCallback(uSDKErrorConst.ERR_USDK_NOT_SUPPORT);
                    }
                }
            });
        } else {
            mLocalDevice.connectGateway(gateway, port, new ErrorCallback() {
                @Override
                public void onResult(ErrorConst errorConst) {
                    if (callback != null) {
                        callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
                    }
                }
            });
        }
    }

    /**
     * 获取设备绑定串接
     */
    @Deprecated
    @PublicApi
    public void getDeviceBindInfo(String token,IuSDKGetDeviceBindInfoCallback callback) {
        // Both deprecated public overloads end in the private method with tracing on.
        getDeviceBindInfo(token, null,callback);
    }
    
    @Deprecated
    @PublicApi
    public void getDeviceBindInfo(String token, TraceNode csNode, IuSDKGetDeviceBindInfoCallback callback) {
        getDeviceBindInfo(token,true, csNode,callback);
    }

    @Deprecated
    private void getDeviceBindInfo(final String token,final boolean isNeedTrace,final TraceNode csNode,final IuSDKGetDeviceBindInfoCallback callback) {
        uSDKLogger.d("start getDeviceBindInfo.");
        TraceNode srNode2 = null;
        if(isNeedTrace){
            srNode2 = TraceManager.getInstance().startNode(getDeviceId(), getSecurityVersion(), token, 5, csNode);
        }
        final TraceNode srNode3 = srNode2;
        new AbstractAsyncTask<Void, Void, CallResult<String>>() {
            @Override
            protected CallResult<String> doInBackground(Void... params) {
                return tryGetDeviceBindInfoOnce(token,isNeedTrace,srNode3, System.currentTimeMillis() + 5 * 1000);
            }
            @Override
            protected void onPostExecute(CallResult<String> info) {
                if (info == null) {
                    uSDKLogger.e("getDeviceBindInfo error!! info is null.");
                    info = new CallResult<String>();
                    uSDKError error = ErrorConst.ERR_INTERNAL.toError();
                    error.setFailureReason("getDeviceBindInfo error!! info is null.");
                    info.setError(error);
                }
                if(isNeedTrace){
                TraceManager.getInstance().endNode(info.getError().getCode(), getDeviceId(), getSecurityVersion(),
                        info.getValue(), srNode3);
                }
                if (callback != null) {
                    uSDKErrorConst errorConst = uSDKErrorConst.getErrorConst(ErrorConst.getErrorConstById(info
                            .getError().getCode()));
                    callback.onDeviceBindInfoGet(errorConst, info.getValue());
                } else {
                    uSDKLogger.w("getDeviceBindInfo is null,so give up this callback.");
                }
            }
        }.execute();
    }
    
    /**
     * One attempt before endTime. Returns ERR_MODULE_UNSTARTED when not started and the preset
     * timeout error when the deadline has passed. Otherwise the query runs under LinearActuator
     * with a limit of 5200 ms when at least 5 s remain, or the remaining time otherwise: 12000 ms
     * left gives 5200, 3000 ms left gives 3000. The callbacks write into the same object that
     * holds the preset error and hand it to setResult.
     */
    private CallResult<String> tryGetDeviceBindInfoOnce(final String token,final boolean isNeedTrace,final TraceNode srNode,long endTime){
        uSDKLogger.i("tryGetDeviceBindInfo start");
        CallResult<String> info = new CallResult<String>();
        if (!uSDKManager.getSingleInstance().isStarted()) {
            info.setError(ErrorConst.ERR_MODULE_UNSTARTED.toError());
        } else {
            info.setError(ErrorConst.ERR_USDK_TIMEOUT.toError());
            final long remainTime = endTime - System.currentTimeMillis();
            if (remainTime > 0) {
                uSDKLogger.i("tryGetDeviceBindInfo remainTime <%d>", remainTime);
                final LinearActuator<CallResult<String>> linearActuator = new LinearActuator<CallResult<String>>();
                final CallResult<String> pendingInfo = info;
                info = linearActuator.runWithTimeoutMillis(new Runnable() {
                    @Override
                    public void run() {

                        final BindInfoCallback callback = new BindInfoCallback() {
                            @Override
                            public void onBindInfo(ErrorConst error, String value) {
                                pendingInfo.setError(error.toError());
                                pendingInfo.setValue(value);
                                linearActuator.setResult(pendingInfo);
                            }
                        };
                        // Noumenon devices are asked through a temporary LocalDevice built from
                        // the search record's address, port and busy flag, released once it
                        // answers; without a search record an internal error is set at once.
                        if (getNetType() == uSDKDeviceNetTypeConst.NET_NOUMENON) {
                            DeviceInfo deviceInfo = SearchService.getInstance().getDevice(getDeviceId());
                            uSDKLogger.d("NOUMENON device <%s> getDeviceBindInfo search info %s", getDeviceId(), deviceInfo);
                            if (deviceInfo != null) {
                                final LocalDevice device = new LocalDevice(
                                        ServiceContext.getInstance().getContext(), getDeviceId(),
                                        getUplusId());
                                device.setAddr(deviceInfo.getIp());
                                device.setPort(deviceInfo.getPort());
                                device.setBusy(deviceInfo.isBusy());
                                device.queryBindInfo(token, isNeedTrace, srNode,new BindInfoCallback() {
                                    @Override
                                    public void onBindInfo(ErrorConst error, String value) {
                                        pendingInfo.setError(error.toError());
                                        pendingInfo.setValue(value);
                                        if (device != null) {
                                            device.release();
                                        }
                                        linearActuator.setResult(pendingInfo);
                                    }
                                });
                            } else {
                                uSDKError error = ErrorConst.ERR_INTERNAL.toError();
                                error.setFailureReason("deviceInfo = null");
                                pendingInfo.setError(error);
                                linearActuator.setResult(pendingInfo);

                            }
                        } else {
                            // Other devices prefer the local slot, then the address from the
                            // bind-info constructor when no control device exists, and otherwise
                            // the control device.
                            if (null != mLocalDevice) {
                                mLocalDevice.queryBindInfo(token, isNeedTrace,srNode,callback);
                            } else if (null == mControlDevice) {
                                LocalControlService2.hasAppCredentials().init(ServiceContext.getInstance().getContext());
                                LocalControlService2.hasAppCredentials().onCommandWithTrace(
                                                mBindInfoDeviceId,
                                                mBindInfoIp,
                                                mBindInfoPort,
                                                token,
                                                0,
                                                null,isNeedTrace,srNode,
                                                callback);
                            } else {
                                mControlDevice.queryBindInfo(token, isNeedTrace,srNode, callback);
                            }
                        }
                    }

                }, info, (remainTime >= 5 * 1000 ? (5 * 1000 + 200) : remainTime));
            }
        }
        return info;
    }

    /**
     * 获取设备绑定串接
     */
    @Deprecated
    public void getDeviceBindInfo(String token,int timeout, IuSDKGetDeviceBindInfoCallback callback) {
        // Passes a null trace node as parent.
        getDeviceBindInfo(token,timeout, null, callback);
    }
    
    @Deprecated
    public void getDeviceBindInfo(String token, int timeout, final TraceNode srNode, final IuSDKGetDeviceBindInfoCallback callback) {
        final String bindInfoToken = token;
        final int bindInfoTimeout = timeout;
        final TraceNode srNode2 = TraceManager.getInstance().startNode(getDeviceId(), getSecurityVersion(), bindInfoToken,bindInfoTimeout, srNode);
        new AbstractAsyncTask<Void, Void, CallResult<String>>() {
            @Override
            protected CallResult<String> doInBackground(Void... params) {
                CallResult<String> result;
                if (bindInfoTimeout < 20 || bindInfoTimeout > 120) {
                    result = new CallResult<String>();
                    uSDKError error = uSDKErrorConst.ERR_USDK_INVALID_PARAM.toError();
                    error.setFailureReason("timeout = " + bindInfoTimeout);
                    result.setError(error);
                } else {
                    result = retryGetDeviceBindInfo(bindInfoToken, bindInfoTimeout,srNode2);
                }
                return result;
            }

            @Override
            protected void onPostExecute(CallResult<String> deviceBindInfo) {
                
                TraceManager.getInstance().endNode(deviceBindInfo.getError().getCode(), getDeviceId(), getSecurityVersion(),
                        deviceBindInfo.getValue(), srNode2);

                if (callback != null) {
                    uSDKErrorConst errorConst = uSDKErrorConst.getErrorConst(ErrorConst
                            .getErrorConstById(deviceBindInfo.getError().getCode()));
                    callback.onDeviceBindInfoGet(errorConst, deviceBindInfo.getValue());
                } else {
                    uSDKLogger.w("getDeviceBindInfoWithToken is null,so give up this callback.");
                }
            }
        }.execute();
    }

    /**
     * Repeats tryGetDeviceBindInfoOnce until success, a cancelled bind, or the deadline of timeout
     * seconds, sleeping up to 1 s between attempts. Not started and an empty token return their
     * errors at once. The returned result carries the trace node under the key node, and the node
     * is finished with the final code.
     */
    public CallResult<String> retryGetDeviceBindInfo(String userToken, int timeout,final TraceNode srNode) {
        uSDKError lastResult = ErrorConst.RET_USDK_OK.toError();
        if (!uSDKManager.getSingleInstance().isStarted()) {
            CallResult<String> result = new CallResult<String>();
            result.setError(uSDKErrorConst.ERR_MODULE_UNSTARTED.toError());
            return result;
        }

        CallResult<String> result = new CallResult<String>();
        if (TextUtils.isEmpty(userToken)) {
            result.setError(uSDKErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST.toError());
            return result;
        }
        
        result.setError(uSDKErrorConst.ERR_USDK_TIMEOUT.toError());

        String bindInfoToken = userToken;

        long endTime = System.currentTimeMillis() + timeout * 1000;

        final TraceNode csNode = TraceManager.getInstance().createNode(getDeviceId(), getSecurityVersion(),srNode);
        
        do {
            // At the deadline a result still holding the timeout error is replaced by the previous
            // attempt's error when that was not a timeout, so a real failure is not hidden; two
            // timeouts in a row become ERR_USDK_GET_BINDINFO_TIMEOUT.
            if ((endTime - System.currentTimeMillis()) < 0) {
                uSDKError tmp = result.getError();
                if (tmp.equals(ErrorConst.ERR_USDK_TIMEOUT)) {
                    if(!lastResult.equals(ErrorConst.ERR_USDK_TIMEOUT)){
                        result.setError(lastResult);
                    }else{
                        result.setError(ErrorConst.ERR_USDK_GET_BINDINFO_TIMEOUT.toError());
                    }
                }
                break;
            }
            // A bind cancelled through DeviceBinder ends the loop with
            // ERR_USDK_BIND_DEVICE_IS_CANCELED, even before the first attempt.
            if (DeviceBinder.getInstance().isBindCancelled(getDeviceId())) {
                /** 收到事件后退出绑定流程 终止后续操作 **/
                result.setError(ErrorConst.ERR_USDK_BIND_DEVICE_IS_CANCELED.toError());
                break;
            }

            //避免回调反馈的error被后续异常覆盖
            lastResult=result.getError();

            // lastResult holds the previous attempt's error before this attempt replaces result;
            // on the first pass it is the preset timeout.
            result = tryGetDeviceBindInfoOnce(bindInfoToken, false,null, endTime);
            
            if (result.getError().equals(ErrorConst.RET_USDK_OK)) {
                break;
            }

            // Example: 2500 ms left sleeps 1000, 400 ms left sleeps 400, after which the next pass
            // hits the deadline check.
            long temp = (endTime - System.currentTimeMillis());
            if (temp > 0) {
                SystemClock.sleep(((temp >= 1000) ? 1000 : temp));
            }
        } while (true);

        uSDKLogger.d("CFG&BD", "BD-INF", "getDeviceBindInfo result <%s>, bindinfo<%s>",
                new Object[]{result.getError().getCode(), result.getValue()});
        
        TraceManager.getInstance().finishNode(result.getError().getCode(), getDeviceId(), getSecurityVersion(), csNode);
        result.put("node",csNode);
        return result;
    }

    /**
     * 获取设备网络质量，包括信号质量
     */
    public void getDeviceNetQuality(final IuSDKGetDeviceNetQualityCallback callback) {
        // Without a control device the connect-first error is posted. Quality is queried with the
        // current login token; a null quality reaches the callback as null together with the
        // strength.
        if (null == mControlDevice) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onDeviceNetQualityGet(uSDKErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST,
                                null, 0);
                    }
                }
            });
        } else if (mControlDevice.getUplusId() == null || mControlDevice.getUplusId().equals("")) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onDeviceNetQualityGet(uSDKErrorConst.ERR_USDK_NOT_SUPPORT, null, 0);
                    }
                }
            });
        } else {
            mControlDevice.queryNetQuality(ServiceContext.getInstance().getToken(), new NetworkQualityCallback() {
                @Override
                public void onNetworkQuality(ErrorConst error, NetworkQuality deviceNetQuality, int strength) {
                    if (callback != null) {
                        callback.onDeviceNetQualityGet(uSDKErrorConst.getErrorConst(error), (deviceNetQuality == null ? null :
                                uSDKDeviceNetQuality.getNetQuality(deviceNetQuality)), strength);
                    }
                }
            });
        }
    }

    private boolean supportNetworkQuality() {
        // false when there is no DeviceInfo record.
        DeviceInfo info = DeviceInfoManager.getInstance().findDeviceInfo(getDeviceId());
        return info == null ? false : info.supportsNetworkQuality();
    }

    /**
     * 获取设备网络质量，和getDeviceNetQuality不一样
     */
    @PublicApi
    public void getNetworkQuality(final ICallback<uSDKNetworkQualityInfo> callback) {
        // Reads mControlDevice once so a later switch does not affect this request. A device with
        // a local slot must report network quality support in its DeviceInfo record. Success is
        // posted to the main queue, and a null callback drops the result.
        final AbsControlDevice device = mControlDevice;
        if (null == device) {
            callbackWithError(callback, uSDKErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED.toError());
        } else if (isNetTypeContain(uSDKDeviceNetTypeConst.NET_LOCAL) && !supportNetworkQuality()) {
            callbackWithError(callback, uSDKErrorConst.ERR_USDK_DEVICE_NOT_NETQUALITY.toError());
        } else {
            device.queryNetworkQuality(5, null, new ICallback<NetworkQualityInfo>() {
                @Override
                public void onSuccess(final NetworkQualityInfo networkQualityInfo) {
                    if (callback == null) {
                        uSDKLogger.i("getNetworkQuality with null callback");
                        return;
                    }
                    MainThreadQueue.startDrain().enqueue(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(new uSDKNetworkQualityInfo(networkQualityInfo));
                        }
                    });
                }

                @Override
                public void onFailure(uSDKError error) {
                    callbackWithError(callback, error);
                }
            });
        }
    }

    public void authToDevice(final IuSDKCallback callback) {
        // Without a control device ERR_INTERNAL is posted. Only control devices whose software
        // type equals mqttUGWAuth, ignoring case, can be authorized; the result of
        // authorizeAndSync with the login token is posted to the main queue.
        if (null == mControlDevice) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onCallback(uSDKErrorConst.ERR_INTERNAL);
                    }
                }
            });
        } else {
            String softwareType=getSoftwareType();
            uSDKLogger.i("softwareType:"+softwareType);
            if(!"mqttUGWAuth".equalsIgnoreCase(softwareType)) {
                MainThreadQueue.startDrain().enqueue(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onCallback(uSDKErrorConst.ERR_USDK_DEVICE_UNSUPPORTED_AUTHORIZE);
                        }
                    }
                });

            } else {
                final String token = ServiceContext.getInstance().getToken();
                mControlDevice.authorizeAndSync(token, new ErrorCallback() {
                    @Override
                    public void onResult(final ErrorConst error) {
                        MainThreadQueue.startDrain().enqueue(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onCallback(uSDKErrorConst.getErrorConst(error));
                                }
                            }
                        });
                    }
                });

            }
        }
    }

    public void authToDeviceInvalid(final IuSDKCallback callback) {
        // With a control device, the same software type check applies and unauthorize runs with
        // the login token. Without one, the id recorded by the single-argument constructor is sent
        // to DeviceAuthService; every result is posted to the main queue.
        if (null != mControlDevice) {
            String softwareType=getSoftwareType();
            uSDKLogger.i("softwareType:"+softwareType);
            if(!"mqttUGWAuth".equalsIgnoreCase(softwareType)) {
                MainThreadQueue.startDrain().enqueue(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onCallback(uSDKErrorConst.ERR_USDK_DEVICE_UNSUPPORTED_AUTHORIZE);
                        }
                    }
                });

            } else {
                String token = ServiceContext.getInstance().getToken();
                mControlDevice.unauthorize(token,new ErrorCallback() {
                    @Override
                    public void onResult(final ErrorConst error) {
                        MainThreadQueue.startDrain().enqueue(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onCallback(uSDKErrorConst.getErrorConst(error));
                                }
                            }
                        });
                    }

                });
            }
            } else if (mControlDevice == null) {//设备已删除，mControlDevice=null情况
                
            uSDKLogger.i("mAuthInvalidDeviceId="+mAuthInvalidDeviceId);

            DeviceAuthService.getInstance().unauthorize(
                    ServiceContext.getInstance().getContext(),
                    ServiceContext.getInstance().getToken(),
                    mAuthInvalidDeviceId,
                    new ErrorCallback() {
                        @Override
                        public void onResult(final ErrorConst error) {
                        if(error.equals(ErrorConst.RET_USDK_OK)) {
                            MainThreadQueue.startDrain().enqueue(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onCallback(uSDKErrorConst.RET_USDK_OK);
                                    }
                                }
                            });

                        } else {
                            MainThreadQueue.startDrain().enqueue(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onCallback(uSDKErrorConst.getErrorConst(error));
                                    }
                                }
                            });
                        }
                        }
                    });
            } else {
                MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onCallback(uSDKErrorConst.ERR_INTERNAL);
                    }
                }
                });

            }
    }
    
    
    /**
     * 查询设备授权状态
     */
    public void getDeviceAuthState(final IuSDKResultCallback<Boolean> callback) {
        // Same software type check as authToDevice; onSuccess receives the auth flag only when the
        // query returned RET_USDK_OK, and every other outcome goes to onFail. No control device
        // gives ERR_INTERNAL.
        if (null != mControlDevice) {
            String softwareType=getSoftwareType();
            uSDKLogger.i("softwareType:"+softwareType);
            if(!"mqttUGWAuth".equalsIgnoreCase(softwareType)) {
                MainThreadQueue.startDrain().enqueue(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFail(uSDKErrorConst.ERR_USDK_DEVICE_UNSUPPORTED_AUTHORIZE);
                        }
                    }
                });

            } else {
                String token = ServiceContext.getInstance().getToken();
                mControlDevice.queryAuthState(token,new AuthStateCallback() {
                    @Override
                    public void onAuthState(final ErrorConst error, final boolean isAuthed) {
                        MainThreadQueue.startDrain().enqueue(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    if (error == ErrorConst.RET_USDK_OK) {
                                        callback.onSuccess(isAuthed);
                                    } else {
                                        callback.onFail(uSDKErrorConst.getErrorConst(error));
                                    }
                                }
                            }
                        });
                    }
                });
            } 
            } else {
                MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFail(uSDKErrorConst.ERR_INTERNAL);
                    }
                }
                });

            }
        }
    
    //绑定采用非uSDKDevice情况下用
    @SuppressWarnings("unused")
    public uSDKDevice(String devId, String ip, int port) {
        // Only the three bind-info fields are set; the fields the other constructors initialize
        // keep their defaults, and mControlDevice stays null so tryGetDeviceBindInfoOnce sends
        // this address to LocalControlService2.
        mBindInfoDeviceId = devId;
        mBindInfoIp = ip;
        mBindInfoPort = port;
    }

    protected void setBusy(boolean b) {
        // Only the local slot carries a busy flag.
        if (mLocalDevice != null) {
            mLocalDevice.setBusy(b);
        }
    }
    
    @Override
    public String toString() {
        String toStr;
        if (mControlDevice == null) {
            uSDKLogger.w("mControlDevice is null");
            toStr = "uSDKDevice{" +
                    "DevId = " +
                    "," +
                    "NetType = " + getNetType() +
                    "," +
                    "UplusId = " +
                    "," +
                    "DeviceStatus2 = " +
                    "}";
        } else {
            String subKey = mControlDevice.getUniqueId();
            if (TextUtils.isEmpty(subKey)) {
                subKey = "";
            } else {
                subKey = ",SubDeviceKey = " + subKey;
            }
            toStr = "uSDKDevice{" +
                    "DevId = " +
                    mControlDevice.getDeviceId() +
                    "," +
                    "NetType = " + getNetType() +
                    "," +
                    "UplusId = " +
                    mControlDevice.getUplusId() +
                    "," +
                    "DeviceStatus2 = " +
                    mControlDevice.getDeviceStatus() + subKey +
                    "}";
        }
        return toStr;
    }

    /**
     * Releases only the control device, tells the delete listener, removes the token observer and
     * unregisters the system listener; the other slots are not released here.
     */
    protected void destroy() {
        if (null != mControlDevice) {
            mControlDevice.release();
        } else {
            uSDKLogger.e("destroy uSDKDevice with null mControlDevice!!!");
        }
        
        if (mDeviceDelListener != null) {
            mDeviceDelListener.onDeviceDelete(getDeviceId());
        }

        if (mTokenObserver != null) {
            ServiceContext.getInstance().removeObserver(mTokenObserver);
            mTokenObserver = null;
        }
        unRegisterSystemListener();
    }

    protected void setDeviceDelListener(RefreshDeviceMapListener mRefreshDeviceMapListener) {
        mDeviceDelListener = mRefreshDeviceMapListener;
    }

    protected void setProtocolType(ProtocolType protocolType) {
        // A null type is logged and ignored; a different type runs the election again so the
        // choice is recomputed.
        if (null == protocolType) {
            uSDKLogger.e("setProtocolType<%s> with a null protocol type", getDeviceId());
        } else if (protocolType != mProtocolType) {
            mProtocolType = protocolType;
            electControlDevice();
        }
    }

    public ProtocolType getProtocolType() {
        return mProtocolType;
    }

    public AppProtocolType getAppProtocolType() {
        return AppProtocolType.fromName(mControlDevice.getAppProtocol().name());
    }

    /**
     * Wraps this device in a one-element list for ModuleRegistry's removal notice.
     */
    private void notifyDel() {
        ArrayList<uSDKDevice> sdkDevices = new ArrayList<uSDKDevice>(1);
        sdkDevices.add(this);
        ModuleRegistry.getInstance().notifyDevicesRemoved(sdkDevices);
    }

    /**
     * Wraps this device in a one-element list for ModuleRegistry's base info notice.
     */
    private void notifyBaseInfoChange() {
        ArrayList<uSDKDevice> sdkDevices = new ArrayList<uSDKDevice>(1);
        sdkDevices.add(this);
        ModuleRegistry.getInstance().notifyBaseInfoChanged((List) sdkDevices);
    }

    /**
     * Applies careIntoStatus, then updates the cache and notifies only on a real change; the busy
     * check in getStatusChangeErrorNo already sees the new cached status. Null is ignored.
     * Example: an uncared device cached as UNCONNECT that receives OFFLINE maps to UNCONNECT and
     * sends nothing.
     */
    private void notifyStatusChange(DeviceStatus2 status, int errorNo) {
        if(status != null){
            DeviceStatus2 f = careIntoStatus(status);
            if (mDeviceStatus != f) {
                mDeviceStatus = f;
                int statusChangeErrorNo = getStatusChangeErrorNo(errorNo);
                ModuleRegistry.getInstance().notifyDeviceStatusChanged(this, uSDKDeviceStatusConst.getInstance(f.name()), statusChangeErrorNo);
            }
        }
    }

    /**
     * Converts each alarm and forwards the whole list without comparing it to earlier alarms.
     */
    private void notifyAlarmChange(List<DeviceAlarm> alarmList) {
        List<uSDKDeviceAlarm> alarms = CollectionUtils.convertList(alarmList, new Converter<DeviceAlarm, uSDKDeviceAlarm>() {
            @Override
            public uSDKDeviceAlarm convert(DeviceAlarm source) {
                return new uSDKDeviceAlarm(source);
            }
        });
        ModuleRegistry.getInstance().notifyAlarmsChanged(this, alarms);
    }

    /**
     * Reports only attributes whose value differs from the cache, returning true when any were
     * reported; notifyDeviceChange uses that return value.
     */
    private boolean notifyAttributeChange(Map<String, DeviceAttribute3> attrs) {
        boolean result = false;
        HashMap<String, DeviceAttribute3> changeMap = new HashMap<String, DeviceAttribute3>();
        if (mergeInAttrMap(new ArrayList<DeviceAttribute3>(attrs.values()), changeMap)) {
            HashMap<String, uSDKDeviceAttribute> tagAttrs =
                    CollectionUtils.convertMap(changeMap, new Converter<DeviceAttribute3, uSDKDeviceAttribute>() {
                        @Override
                        public uSDKDeviceAttribute convert(DeviceAttribute3 source) {
                            return new uSDKDeviceAttribute(source);
                        }
                    });
            ModuleRegistry.getInstance().notifyAttributesChanged(this, new ArrayList<uSDKDeviceAttribute>(tagAttrs.values()));
            result = true;
        }

        return result;
    }

    /**
     * Merges attributes into mAttrMap by name, skipping null entries and names. New names are
     * added, existing entries get their value updated in place when it differs, and copies of
     * every new or changed attribute go into changedMap. Example: cache {temp=20} with input
     * temp=21, mode=cool yields both in changedMap; the same input again adds nothing. Null
     * arguments return false.
     */
    private boolean mergeInAttrMap(List<DeviceAttribute3> tmpAttrs, HashMap<String, DeviceAttribute3> changedMap) {
        boolean result = false;
        if (tmpAttrs != null && changedMap != null) {
            for (DeviceAttribute3 nAttr : tmpAttrs) {
                // 去除非法attribute
                if (nAttr == null) {
                    continue;
                }

                String attrName = nAttr.getName();
                if (attrName == null) {
                    continue;
                }

                DeviceAttribute3 old = mAttrMap.get(attrName);
                if (old == null) {
                    mAttrMap.put(attrName, new DeviceAttribute3(nAttr.getName(), nAttr.getValue()));
                    changedMap.put(attrName, new DeviceAttribute3(nAttr.getName(), nAttr.getValue()));
                } else {
                    // 用值来比较
                    if (!old.getValue().equals(nAttr.getValue())) {
                        // 差异
                        old.setValue(nAttr.getValue());
                        changedMap.put(attrName, new DeviceAttribute3(nAttr.getName(), nAttr.getValue()));
                    }
                }
            }

            if (!changedMap.isEmpty()) {
                result = true;
            }
        }
        return result;
    }

    protected DeviceStatus2 getHighestStatus(){
        // Target status for a connection: READY when properties were requested, CONNECTED
        // otherwise.
        return (mNeedProperty.get() ? DeviceStatus2.STATUS_READY : DeviceStatus2.STATUS_CONNECTED);
    }

    public int getSecurityVersion() {
        // -1 unless the serving slot is local or BLE.
        if (null == mControlDevice || (mControlDevice != mLocalDevice && mControlDevice != mLocalBLEDevice)) {
            return -1;
        }
        return mControlDevice.getSecurityVersion();
    }

    public uSDKDeviceSecurityConst getSecurity(){
        // 0 gives UNSAFE, positive gives SAFE, and -1 from a non-local serving slot gives UNKNOWN.
        int security = getSecurityVersion();
        return security == 0 ? uSDKDeviceSecurityConst.UNSAFE :
                security > 0 ? uSDKDeviceSecurityConst.SAFE :
                        uSDKDeviceSecurityConst.UNKNOWN ;
    }

    protected void lostUser(){
        // Disconnects a cared local slot whose security version is nonzero when the user is lost;
        // the callback only logs the result.
        if (null != mLocalDevice && mIsCare.get() && mLocalDevice.getSecurityVersion() != 0) {
            mLocalDevice.disconnect(new ErrorCallback() {
                @Override
                public void onResult(ErrorConst errorConst) {
                    if (null != mLocalDevice) {
                        uSDKLogger.d("Device<%s>lostUser so self disconnect control device ret = " + errorConst, getDeviceId());
                    }
                }
            });
        }
    }

    /**
     * 订阅资源
     */
    public void subscribeResource(final String resName, final IuSDKCallback callback) {
        // Requires a started SDK, a non-empty name and a READY cloud slot. A missing or plain
        // listener only logs warnings; the resource listener checks again on every delivery and
        // forwards only to an IuSDKDeviceListenerWithResource. A successful subscription stores
        // the session for unsubscribeResource.
        if (!uSDKManager.getSingleInstance().isStarted()) {
            callbackWithError(callback, uSDKErrorConst.ERR_USDK_UNSTARTED);
            return;
        }
        if (TextUtils.isEmpty(resName)) {
            callbackWithError(callback, uSDKErrorConst.ERR_USDK_INVALID_PARAM);
            return;
        }

        IuSDKDeviceListener listenerTemp = deviceListener;
        if (listenerTemp == null) {
            uSDKLogger.w("subscribeResource but app not setDeviceListener");
        }
        if (!(listenerTemp instanceof IuSDKDeviceListenerWithResource)) {
            uSDKLogger.w("subscribeResource need with IuSDKDeviceListenerWithResource");
        }
        if (mCloudDevice  == null || mCloudDevice .getDeviceStatus() != DeviceStatus2.STATUS_READY) {
            callbackWithError(callback, uSDKErrorConst.ERR_USDK_DEVICE_REMOTE_STATE_NOT_READY);
        } else {
            mCloudDevice.setResourceListener(new CloudResourceListener() {
                @Override
                public void onResource(String name, byte[] data) {
                    IuSDKDeviceListener listenerTemp = deviceListener;
                    if (listenerTemp == null) {
                        uSDKLogger.w("onReceiver resource:%s but app not setDeviceListener", name);
                    } else if (!(listenerTemp instanceof IuSDKDeviceListenerWithResource)) {
                        uSDKLogger.w("onReceiver resource:%s need with IuSDKDeviceListenerWithResource", name);
                    } else {
                        ((IuSDKDeviceListenerWithResource)listenerTemp).onReceive(uSDKDevice.this, name, data);
                    }
                }
            });

            mCloudDevice.subscribeResource(resName, new ValueCallback<CloudDeviceSession>() {
                @Override
                public void onSuccess(CloudDeviceSession deviceP2PHandle) {
                    callbackWithError(callback, uSDKErrorConst.RET_USDK_OK);
                    mP2PHandle = deviceP2PHandle;
                }

                @Override
                public void onError(ErrorConst errorConst) {
                    callbackWithError(callback, uSDKErrorConst.getErrorConst(errorConst));
                }
            });
        }
    }

    /**
     * 取消订阅资源
     */
    public void unsubscribeResource(final String resName, final IuSDKCallback callback) {
        if (!uSDKManager.getSingleInstance().isStarted()) {
            callbackWithError(callback, uSDKErrorConst.ERR_USDK_UNSTARTED);
            return;
        }
        if (TextUtils.isEmpty(resName)) {
            callbackWithError(callback, uSDKErrorConst.ERR_USDK_INVALID_PARAM);
            return;
        }

        // The local copy keeps the same session through the callback even if the field changes
        // meanwhile. Without an earlier subscription ERR_USDK_NOT_SUPPORT is posted; the field is
        // cleared once an unsubscribe succeeds and no resource names remain.
        final CloudDeviceSession p2PHandle = mP2PHandle;
        if (null == p2PHandle) {
            callbackWithError(callback, uSDKErrorConst.ERR_USDK_NOT_SUPPORT);
        } else {
            p2PHandle.unsubscribeResource(resName, new ErrorCallback() {
                @Override
                public void onResult(ErrorConst errorConst) {
                    if (callback != null) {
                        callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
                    }
                    // 没有已订阅的资源时释放句柄
                    if (errorConst == ErrorConst.RET_USDK_OK && p2PHandle.getResNameList().isEmpty()) {
                        mP2PHandle = null;
                    }
                }
            });
        }
    }

    /**
     * Posts onFailure to the main queue; a null error is logged and no callback is made.
     */
    private void callbackWithError(final ICallback callback, final uSDKError error) {
        if (callback != null) {
            if (error == null) {
                uSDKLogger.w("callbackWithError with null error object!!,so return with no callback");
                return;
            }
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(error);
                }
            });
        }
    }

    /**
     * Posts onFail to the main queue; RET_USDK_OK is refused because this callback only has a
     * failure path.
     */
    private void callbackWithError(final IuSDKResultCallback callback, final uSDKErrorConst errorConst) {
        if (callback != null) {
            if (errorConst == uSDKErrorConst.RET_USDK_OK) {
                uSDKLogger.w("callbackWithError for OK situation!!,so return with no callback");
                return;
            }
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(errorConst);
                }
            });
        }
    }

    /**
     * Posts the constant to onCallback on the main queue, RET_USDK_OK included, which is how
     * IuSDKCallback users learn of success.
     */
    private void callbackWithError(final IuSDKCallback callback, final uSDKErrorConst errorConst) {
        MainThreadQueue.startDrain().enqueue(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCallback(errorConst);
                }
            }
        });
    }
}
