/*
 * Base for device control services: it keeps a map of registered devices by id, applies pushed
 * alarm, attribute and status notifications to them and their sub-devices, and sends read, write,
 * operation and network-quality requests through RequestManager. Notifications arrive through the
 * NotifyListener subscribed in the constructor. For connected devices they update stored state,
 * then post listener callbacks to MainThreadQueue with copied collections. A SubDeviceChecker loop
 * on a background task sets sub-devices offline once ten minutes pass without a report refreshing
 * them. When a device becomes connected, a retrying getAllProperty task and a delayed getAllAlarm
 * request bring it toward ready, while subclasses supply sub-device creation, start state, module
 * filtering and the public control entry points.
 */
package com.galdarix.uhome.control.base.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.galdarix.library.json.JsonObject2;
import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.library.common.task.RunnableQueue;
import com.galdarix.library.common.util.CollectionUtil;
import com.galdarix.library.common.util.ManifestMetaData;
import com.galdarix.library.common.util.NetworkMonitor;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.control.base.notify.NotifyDispatcher;
import com.galdarix.uhome.control.base.notify.NotifyListener;
import com.galdarix.uhome.control.base.info.SubDeviceInfo;
import com.galdarix.uhome.control.base.device.AbsControlDevice;
import com.galdarix.uhome.control.base.device.BindCallback;
import com.galdarix.uhome.control.base.device.ConnectCallback;
import com.galdarix.uhome.control.base.device.DeviceAlarm;
import com.galdarix.uhome.control.base.device.DeviceAttribute3;
import com.galdarix.uhome.control.base.device.DeviceListener;
import com.galdarix.uhome.control.base.device.DeviceStatus2;
import com.galdarix.uhome.control.base.device.NetworkQualityInfo;
import com.galdarix.uhome.control.base.device.ControlArgument;
import com.galdarix.uhome.control.base.device.TokenCallback;
import com.galdarix.uhome.control.base.error.ErrorParser;
import com.galdarix.uhome.control.base.json.ControlBaseProtocol;
import com.galdarix.uhome.control.base.json.OperArgs;
import com.galdarix.uhome.control.base.json.req.DeviceAttrReadReq;
import com.galdarix.uhome.control.base.json.req.DeviceAttrWriteReq;
import com.galdarix.uhome.control.base.json.req.DeviceOperReq;
import com.galdarix.uhome.control.base.json.req.NetworkQualityReq;
import com.galdarix.uhome.control.base.json.resp.DeviceAttrReadResp;
import com.galdarix.uhome.control.base.json.resp.DeviceAttrWriteResp;
import com.galdarix.uhome.control.base.json.resp.DeviceOperResp;
import com.galdarix.uhome.control.base.json.resp.NetworkQualityResp;
import com.galdarix.uhome.trace.api.DITraceNode;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.trace.service.TraceService;
import com.galdarix.uhome.trace.service.TraceSource;
import com.galdarix.uhome.usdk.base.api.AppProtocol;
import com.galdarix.uhome.usdk.base.api.CallResult;
import com.galdarix.uhome.usdk.base.api.DeviceRegistry;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ErrorConstCallback;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ProfileConfig;
import com.galdarix.uhome.usdk.base.api.ResponseCallback;
import com.galdarix.uhome.usdk.base.api.ResultCallback;
import com.galdarix.uhome.usdk.base.api.ClientInfo;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.communication.NativeSender;
import com.galdarix.uhome.usdk.base.request.RequestManager;
import com.galdarix.uhome.usdk.base.json.BasicResp;
import com.galdarix.uhome.usdk.base.service.ServiceContext;
import com.galdarix.uhome.usdk.base.util.CallbackUtils;
import com.galdarix.uhome.usdk.base.util.PathUtil;
import com.galdarix.uhome.usdk.base.util.TimedTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 标准控制服务
 */
public abstract class BaseControlService {

    /**
     * Set by initProfile; hasAppCredentials and the gateway calls read it, so initProfile must run
     * before them.
     */
    protected Context context;

    /**
     * 允许队列 线程处理
     */
    protected RunnableQueue threadHelper;
    /**
     * 默认控制指令超时时间 15 s
     */
    protected static final int DEFAULT_TIMEOUT = 15;

    /**
     * Instance field initializers, including devices and deviceListener, run before this body, so
     * the listener subscribed here and the map it reads already exist.
     */
    public BaseControlService() {
        ControlBaseProtocol.register();
        NotifyDispatcher.getInstance().addListener(deviceListener);
        subDeviceManager = new SubDeviceChecker();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Bound to the main looper; onDeviceConnected uses it to delay the alarm fetch by 2000 ms.
     */
    protected Handler mainHandler;

    /**
     * 子设备在线检查
     */
    private SubDeviceChecker subDeviceManager;

    /**
     * 设备注册map<devId, 设备实体>
     */
    protected HashMap<String, AbsControlDevice> devices = new HashMap<String, AbsControlDevice>();

    /**
     * 设备信息推送监听listener：告警、属性、状态变化
     */
    NotifyListener deviceListener = new NotifyListener() {
        // Replaces the stored alarm list wholesale rather than merging, then gives each listed
        // sub-device the same alarms minus the subdeviceList entry. Reports from modules this
        // service does not accept, for unknown device ids, or for devices that are not connected
        // are dropped.
        @Override
        public void onDeviceAlarm(final String module, final String devId, final List<DeviceAlarm> tmpAlarms) {
            uSDKLogger.d("BaseControlService <%s> notifyDevAlarmChange:%s", devId, tmpAlarms);
            if (!BaseControlService.this.isModuleAccepted(module)) {
                return;
            }
            final AbsControlDevice device = devices.get(devId);
            if (device != null) {
                //add lock to guarantee  device alarm/attribute/status operation's completeness.
                synchronized (device) {
                    // An unconnected device keeps its old alarms and nothing is posted to its
                    // listener.
                    if (!device.isConnected()) {
                        uSDKLogger.d("BaseControlService <%s> notifyDevAlarmChange:%s device is no onConnected so give up", devId, tmpAlarms);
                        return;
                    }
                }
                final DeviceListener listener = device.getDeviceListener();
                ArrayList<DeviceAlarm> alarms = device.getAlarms();
                alarms.clear();
                alarms.addAll(tmpAlarms);

                // The listener gets a copy made now, so a later notification that clears and
                // refills the device's list cannot change what it receives on the main thread.
                final ArrayList<DeviceAlarm> alarmsOut = new ArrayList<>(alarms);
                MainThreadQueue.startDrain().enqueue(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAlarmsChanged(alarmsOut);
                        }
                    }
                });

                //解析子设备
                String subdeviceListStr = null;
                // Only the first alarm named exactly subdeviceList is used; its value is parsed
                // into integer sub-device ids.
                for (DeviceAlarm alarm : tmpAlarms) {
                    if ("subdeviceList".equals(alarm.getName())) {
                        subdeviceListStr = alarm.getValue();
                        break;
                    }
                }
                // When the parsed list is empty, only the parent device's own alarms are updated.
                ArrayList<Integer> subDeviceList = StringUtil.parseOutSubdeviceList(subdeviceListStr);
                if (CollectionUtil.isEmpty(subDeviceList)) {
                    return;
                }

                // Built once and shared by every listed sub-device, so all of their listeners
                // receive the same list object, while each sub-device's stored alarms are filled
                // separately.
                final ArrayList<DeviceAlarm> subAlarmsOut = new ArrayList<>();
                for (DeviceAlarm tmpAlarm : tmpAlarms) {
                    if (!"subdeviceList".equals(tmpAlarm.getName())) {
                        subAlarmsOut.add(tmpAlarm);
                    }
                }

                //设置子设备
                for (Integer id : subDeviceList) {
                    // Known ids reuse the parent's existing sub-device; unknown ids build a new
                    // one, mark it connected and attach it to the parent.
                    final AbsControlDevice subDevice = getOrCreateSubDevice(device, id);
                    if (subDevice == null) {
                        uSDKLogger.e("notifyDevAlarmChange <%s-%d> getOrCreateSubDevice return null", devId, id);
                        continue;
                    }

                    // Registering with the checker refreshes the sub-device's last-online time and
                    // sets it to ready if it already has attributes, otherwise connected; this
                    // refresh is what holds off the ten-minute offline timeout.
                    subDeviceManager.addSubDevice(subDevice);

                    ArrayList<DeviceAlarm> subDevAlarms = subDevice.getAlarms();
                    subDevAlarms.clear();
                    subDevAlarms.addAll(subAlarmsOut);

                    MainThreadQueue.startDrain().enqueue(new Runnable() {
                        @Override
                        public void run() {
                            if (subDevice != null) {
                                DeviceListener listener = subDevice.getDeviceListener();
                                if (listener != null) {
                                    listener.onAlarmsChanged(subAlarmsOut);
                                }
                            }
                        }
                    });
                }
            } else {
                uSDKLogger.d("No this device!!!");
            }
        }

        // Merges pushed attributes into the device's map and reports only the changed ones,
        // re-evaluates readiness, then hands the report to sub-devices in one of two ways
        // depending on whether the report holds a single attribute.
        @Override
        public void onDeviceAttr(String module, String devId, List<DeviceAttribute3> tmpAttrs) {
            if (!BaseControlService.this.isModuleAccepted(module)) {
                return;
            }
            uSDKLogger.d("BaseControlService <%s> notifyDevAttrChange:%s", devId, tmpAttrs);

            //更新设备属性
            final AbsControlDevice device = devices.get(devId);
            if (device != null) {
                //add lock to guarantee  device alarm/attribute/status operation's completeness.
                synchronized (device) {
                    if (!device.isConnected()) {
                        uSDKLogger.d("BaseControlService <%s> notifyDevAttrChange:%s device is no onConnected so give up", devId, tmpAttrs);
                        return;
                    }
                }
                // compareAttributes writes new and changed values into oldMap itself, so after
                // this call the device map already holds the merged state; changedMap receives
                // copies of only the differing entries.
                Map<String, DeviceAttribute3> changedMap = new HashMap<>();
                Map<String, DeviceAttribute3> oldMap = device.getAttributes();
                boolean isChanged = compareAttributes(oldMap, tmpAttrs, changedMap, false);
                uSDKLogger.d("BaseControlService <%s> notifyDevAttrChange: device attr is changed:%s", devId, isChanged);

                // An identical repeat report posts nothing to the listener.
                if (isChanged) {
                    final HashMap<String, DeviceAttribute3> changedMapOut = new HashMap<>(changedMap);
                    MainThreadQueue.startDrain().enqueue(new Runnable() {
                        @Override
                        public void run() {
                            if (device != null) {
                                DeviceListener listener = device.getDeviceListener();
                                if (listener != null) {
                                    listener.onAttributesChanged(changedMapOut);
                                }
                            }
                        }
                    });
                }

                // Runs on every report, changed or not, so a connected device whose first
                // attributes just arrived moves to ready here.
                checkReady(device);

                //解析子设备
                String subDeviceListStr = null;
                for (DeviceAttribute3 attribute : tmpAttrs) {
                    if ("subdeviceList".equals(attribute.getName())) {
                        subDeviceListStr = attribute.getValue();
                        break;
                    }
                }
                ArrayList<Integer> subDeviceList = StringUtil.parseOutSubdeviceList(subDeviceListStr);
                if (CollectionUtil.isEmpty(subDeviceList)) {
                    return;
                }

                //复杂设备差异化上报
                if (tmpAttrs.size() == 1) {
                    ArrayList<AbsControlDevice> subDevices = device.getSubDevices();

                    if (!CollectionUtil.isEmpty(subDevices)) {
                        for (AbsControlDevice subDevice : subDevices) {
                            SubDeviceInfo info = subDevice.getDeviceInfo();
                            if (info != null) {
                                // remove(Integer.valueOf(...)) removes by value, not by index; ids
                                // left in subDeviceList afterwards are those with no existing
                                // sub-device, handled by the loop below.
                                if (subDeviceList.remove(Integer.valueOf(info.getDeviceId()))) {
                                    subDeviceManager.addSubDevice(subDevice);
                                } else {
                                    subDeviceManager.removeSubDevice(subDevice);
                                    subDevice.updateStatus(DeviceStatus2.STATUS_OFFLINE, 0);
                                }
                            }
                        }
                    }

                    for (Integer id : subDeviceList) {
                        // addSubDevice ignores a null argument, so the result of
                        // getOrCreateSubDevice is passed on unchecked.
                        subDeviceManager.addSubDevice(getOrCreateSubDevice(device, id));
                    }

                    return;
                }

                //非复杂设备，解析子设备
                for (Integer id : subDeviceList) {
                    final AbsControlDevice subDevice = getOrCreateSubDevice(device, id);
                    if (subDevice == null) {
                        uSDKLogger.e("notifyDevAttrChange <%s-%d> getOrCreateSubDevice return null", devId, id);
                        continue;
                    }

                    Map<String, DeviceAttribute3> subChangedMap = new HashMap<>();
                    Map<String, DeviceAttribute3> subOldMap = subDevice.getAttributes();
                    // The true flag skips any attribute whose name equals subDeviceList ignoring
                    // case.
                    final boolean subIsChanged = compareAttributes(subOldMap, tmpAttrs, subChangedMap, true);
                    final DeviceListener listener = subDevice.getDeviceListener();
                    final HashMap<String, DeviceAttribute3> changedMapOut = new HashMap<>(subChangedMap);

                    // Posted even when nothing changed; the runnable tests subIsChanged before
                    // calling the listener.
                    MainThreadQueue.startDrain().enqueue(new Runnable() {
                        @Override
                        public void run() {
                            if (subIsChanged && listener != null) {
                                listener.onAttributesChanged(changedMapOut);
                            }
                        }
                    });

                    // Called after the merge, so a sub-device whose map is now non-empty is set to
                    // ready rather than connected.
                    subDeviceManager.addSubDevice(subDevice);
                }
            } else {
                uSDKLogger.e("No this device!!!");
            }
        }

        // Applies a status only when it differs from the current one; a repeated status is logged
        // and ignored. Moving into STATUS_CONNECTED starts the property and alarm fetch through
        // onDeviceConnected.
        @Override
        public void onDeviceState(String module, String devId, DeviceStatus2 tmpStatusConst, int errNo) {
            uSDKLogger.d("BaseControlService <%s> notifyDevStateChange:%s,%d", devId, tmpStatusConst, errNo);
            if (!BaseControlService.this.isModuleAccepted(module)) {
                return;
            }

            final AbsControlDevice device = devices.get(devId);
            if (device != null) {
                //add lock to guarantee  device alarm/attribute/status operation's completeness.
                synchronized (device) {
                    // A device that is not connected still accepts STATUS_UNCONNECT, so a
                    // disconnect report passes this guard; any other status is dropped for it.
                    if (!device.isConnected() && tmpStatusConst != DeviceStatus2.STATUS_UNCONNECT) {
                        uSDKLogger.d("BaseControlService <%s> notifyDevStateChange:%s device is no onConnected so give up", devId, tmpStatusConst);
                        return;
                    }
                }
                DeviceStatus2 statusConst = device.getDeviceStatus();
                if (statusConst != tmpStatusConst) {
                    device.updateStatus(tmpStatusConst, errNo);
                    // Only the transition into connected triggers the fetch; transitions into
                    // ready or any other status do not.
                    if (tmpStatusConst == DeviceStatus2.STATUS_CONNECTED) {
                        onDeviceConnected(devId);
                    }
                } else {
                    uSDKLogger.e("device:%s does not change online status <%s>", devId, tmpStatusConst);
                }
            } else {
                uSDKLogger.i("No this device!!! lost device id = " + devId);
            }
        }
    };

    /**
     * 设备注册
     *
     * @param devId  设备id
     * @param device 设备
     */
    public synchronized void registerDevice(String devId, AbsControlDevice device) {
        // put returns the previous mapping: null means a first registration, which is announced to
        // DeviceRegistry; a duplicate id replaces the stored device without a second announcement.
        if (devices.put(devId, device) == null) {
            DeviceRegistry.getInstance().notifyRegistered(devId);
        } else {
            uSDKLogger.i("multiple registration devId : " + devId);
        }
    }

    /**
     * 设备取消注册
     *
     * @param devId 设备id
     */
    public synchronized void unregisterDevice(String devId) {
        // Only an id that was actually present is announced as unregistered; removing an unknown
        // id just logs.
        if (devices.remove(devId) != null) {
            DeviceRegistry.getInstance().notifyUnregistered(devId);
        } else {
            uSDKLogger.i("multiple unRegistration devId : " + devId);
        }
    }

    /**
     * 初始化由profile管理的设备描述文件
     */
    public void initProfile(Context context) {
        // Stored for later use by hasAppCredentials, bindGateway and the other GatewayManager
        // calls.
        this.context = context;
        String filesPath = PathUtil.getFilesDir(this.context).getPath();
        JsonObject2 startArgs = new JsonObject2();
        startArgs.put("profile_path", filesPath + "/");
        startArgs.put("profile_url", ProfileConfig.getInstance().getProfileUrl());
        String args = startArgs.toJsonString();
        uSDKLogger.d("ProFileNative init with <%s>", args);
        // The return code from ProfileConfig.init is only logged; a failure neither stops the
        // method nor reaches the caller.
        int ret = ProfileConfig.getInstance().init(context, args);
        uSDKLogger.d("ProFileNative init with <%s> ret %d", args, ret);
    }

    /**
     * 获取 上下文环境
     *
     * @return 上下文环境
     */
    public Context getContext() {
        return context;
    }

    /**
     * 检查设备状态是否是ready状态
     */
    private boolean checkReady(AbsControlDevice controlDevice) {
        // Promotes a connected device that needs properties to ready once its attribute map holds
        // real data. For a device with sub-devices, a map holding only subdeviceList does not
        // count. Any other status, or a device not needing properties, returns false without
        // change.
        boolean canReady = false;
        if (controlDevice == null) {
            return false;
        }
        if (controlDevice.getDeviceStatus() == DeviceStatus2.STATUS_CONNECTED && controlDevice.isNeedProperty()) {
            if (controlDevice.hasSubDevices()) {
                // Example: a map of just {subdeviceList} stays connected, a single other attribute
                // such as {power} becomes ready, and {subdeviceList, power} becomes ready through
                // the size check below.
                if (controlDevice.getAttributes().size() == 1) {
                    DeviceAttribute3 attribute = controlDevice.getAttributes().get("subdeviceList");
                    if (attribute == null) {
                        uSDKLogger.d("DeviceOperResp getAllProperty exit, ComplexDevice  AttributeMap size = 1 but not subdeviceList");
                        canReady = true;
                    }
                } else if (controlDevice.getAttributes().size() > 1) {
                    uSDKLogger.d("DeviceOperResp getAllProperty exit, ComplexDevice  AttributeMap size > 1 ");
                    canReady = true;
                }
            } else if (!controlDevice.getAttributes().isEmpty()) {
                uSDKLogger.d("DeviceOperResp getAllProperty exit, AttributeMap is not empty ");
                canReady = true;
            }
            if (canReady) {
                controlDevice.updateStatus(DeviceStatus2.STATUS_READY, 0);
            }
        }

        return canReady;
    }

    /**
     * Delegates straight to GatewayManager with the stored context, without the started and
     * credential checks that the other gateway calls perform.
     */
    public void bindGateway(String deviceId, String mac, BindCallback callback) {
        GatewayManager.getInstance().bindGateway(context, deviceId, mac, callback);
    }

    /**
     * Checks run in a fixed order and only the first failure is reported: not started, missing app
     * credentials, gateway not registered or not connected/ready, then empty wifiMac. The gateway
     * is looked up by gatewayMac in the same map that is keyed by device id.
     */
    public void connectDevice(String wifiMac, String gatewayMac, ConnectCallback callback) {
        if (!isSdkStarted()) {
            reportErrorToCallback(ErrorConst.ERR_MODULE_UNSTARTED, callback);
            return;
        }
        if (!hasAppCredentials()) {
            reportErrorToCallback(ErrorConst.ERR_USDK_APPID_APPKEY_NULL, callback);
            return;
        }
        AbsControlDevice device = devices.get(gatewayMac);
        if (device == null || ((device.getDeviceStatus() != DeviceStatus2.STATUS_CONNECTED) && (device.getDeviceStatus() != DeviceStatus2.STATUS_READY))) {
            reportErrorToCallback(ErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED, callback);
            return;
        }

        if (wifiMac == null || wifiMac.equals("")) {
            reportErrorToCallback(ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST, callback);
            return;
        }

        GatewayManager.getInstance().connectDevice(context, wifiMac, gatewayMac, callback);
    }

    /**
     * Delivers the error through the main thread queue, so the calling method returns before the
     * callback runs; a null callback is ignored.
     */
    protected void reportErrorToCallback(final ErrorConst errorConst, final ConnectCallback callback) {
        if (callback != null) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null)
                        callback.onResult(errorConst, "");
                }
            });
        }
    }

    /**
     * Same main-thread delivery for result callbacks, passing only the error constant.
     */
    protected void reportErrorToCallback(final ErrorConst errorConst, final ResultCallback<?> callback) {
        if (callback != null) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(errorConst);
                }
            });
        }
    }

    /**
     * 绑定网关设备
     */
    public void bindGatewayDevice(String sceneId, String deviceId, ErrorCallback callback) {
        // Failures here go through CallbackUtils.simpleCallback rather than the main thread queue
        // used by connectDevice; a null or empty sceneId reports the connect-to-gateway-first
        // error.
        if (!isSdkStarted()) {
            CallbackUtils.simpleCallback(callback, ErrorConst.ERR_MODULE_UNSTARTED);
            return;
        }
        if (!hasAppCredentials()) {
            CallbackUtils.simpleCallback(callback, ErrorConst.ERR_USDK_APPID_APPKEY_NULL);
            return;
        }
        if (sceneId == null || sceneId.equals("")) {
            CallbackUtils.simpleCallback(callback, ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST);
            return;
        }
        GatewayManager.getInstance().bindGatewayDevice(context, sceneId, deviceId, callback);
    }

    /**
     * Same gate order as connectDevice without the gateway lookup; a null or empty token fails
     * before GatewayManager is called.
     */
    public void bindGatewayToken(String token, TokenCallback callback) {
        if (!isSdkStarted()) {
            reportErrorToTokenCallback(ErrorConst.ERR_MODULE_UNSTARTED, callback);
            return;
        }
        if (!hasAppCredentials()) {
            reportErrorToTokenCallback(ErrorConst.ERR_USDK_APPID_APPKEY_NULL, callback);
            return;
        }

        if (token == null || token.equals("")) {
            reportErrorToTokenCallback(ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST, callback);
            return;
        }
        GatewayManager.getInstance().bindGatewayToken(context, token, callback);
    }

    /**
     * Posts the error with a null token through the main thread queue; a null callback is ignored.
     */
    protected void reportErrorToTokenCallback(final ErrorConst errorConst, final TokenCallback callback) {
        if (callback != null) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    if (callback != null)
                        callback.onResult(errorConst, null);
                }
            });
        }
    }

    /**
     * Returns the parent's existing sub-device for id, or builds one with createSubDevice, marks
     * it connected and attaches it to the parent. A null parent returns null; createSubDevice must
     * not return null because updateStatus is called on its result.
     */
    private AbsControlDevice getOrCreateSubDevice(AbsControlDevice mainDevice, int id) {

        if (mainDevice == null) {
            return null;
        }

        AbsControlDevice subDevice = mainDevice.getSubDevice(id);
        if (subDevice == null) {
            uSDKLogger.d("build new subDevice mac = %s, id = %d", mainDevice.getMac(), id);
            subDevice = createSubDevice(mainDevice, id);
            subDevice.updateStatus(DeviceStatus2.STATUS_CONNECTED, 0);
            mainDevice.addSubDevice(subDevice);
        }
        return subDevice;
    }

    /**
     * A null id returns null without touching the map.
     */
    public AbsControlDevice getDevice(String id) {
        if (id == null) {
            return null;
        }
        return devices.get(id);
    }

    /**
     * Subclass hook that builds the device object for sub-device number id under mainDevice;
     * getOrCreateSubDevice sets its status and attaches it.
     */
    protected abstract AbsControlDevice createSubDevice(AbsControlDevice mainDevice, int id);

    /**
     * Tracks sub-devices by unique id and, while any are tracked, runs one background loop that
     * sets each sub-device offline once ten minutes pass without addSubDevice refreshing it.
     * Offline sub-devices are dropped from tracking, and the loop ends when the map empties.
     */
    protected class SubDeviceChecker {
        /**
         * 600000 ms: a sub-device last refreshed at time t is still online when checked at t plus
         * nine minutes and is set offline at the first check at or after t plus ten minutes.
         */
        private static final long OFFLINE_THRESHOLD_MS = 10 * 60 * 1000;
        /**
         * 30000 ms pause between full passes, so an expired sub-device is noticed on the first
         * pass after expiry, within about 30 s plus the pass time.
         */
        private static final long CHECK_INTERVAL_MS = 30 * 1000;
        /**
         * 50 ms pause after each sub-device found online in a pass; removed ones are not followed
         * by a pause.
         */
        private static final long SUB_DEVICE_INTERVAL_MS = 50;
        /**
         * Keyed by getUniqueId, so re-adding the same sub-device replaces its entry instead of
         * duplicating it. A concurrent map because notification handlers add entries while the
         * background loop reads and removes them.
         */
        private ConcurrentHashMap<String, AbsControlDevice> subDevices = new ConcurrentHashMap<>();
        /**
         * True while a check task runs; startOnlineCheck tests it so that a second loop is not
         * launched.
         */
        private AtomicBoolean checking = new AtomicBoolean(false);

        SubDeviceChecker() {
        }

        /**
         * Called for every sub-device seen in a report; each call counts as a heartbeat for the
         * offline check.
         */
        public void addSubDevice(AbsControlDevice subDev) {
            if (subDev != null) {
                subDev.updateLastOnlineTime();
                // A sub-device with no attributes yet is set to connected and one with attributes
                // to ready, which also lifts a sub-device that had been set offline.
                if (subDev.getAttributes() == null || subDev.getAttributes().isEmpty()) {
                    subDev.updateStatus(DeviceStatus2.STATUS_CONNECTED, 0);
                } else {
                    subDev.updateStatus(DeviceStatus2.STATUS_READY, 0);
                }
                String key = subDev.getUniqueId();

                // A sub-device without a unique id still gets its status updated but is never
                // tracked, so the checker never times it out.
                if (!TextUtils.isEmpty(key)) {
                    subDevices.put(key, subDev);
                    startOnlineCheck();
                }
            }
        }

        /**
         * Only stops tracking; the sub-device's status is left as is, and callers that need it
         * offline set that themselves.
         */
        private void removeSubDevice(AbsControlDevice subDev) {
            String key = subDev.getUniqueId();
            if (!TextUtils.isEmpty(key)) {
                subDevices.remove(key);
            }
        }

        /**
         * Being synchronized together with the checking flag keeps one loop at a time.
         * doInBackground clears the flag when the loop exits; onPostExecute then starts a new loop
         * if sub-devices were added after the old loop saw an empty map.
         */
        private synchronized void startOnlineCheck() {
            if (!checking.get()) {
                checking.set(true);
                new AsyncTask2<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        uSDKLogger.d("checkOnLine start");
                        runOnlineCheck();
                        uSDKLogger.d("checkOnLine end");
                        checking.set(false);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        if (subDevices.size() > 0) {
                            startOnlineCheck();
                        }
                    }
                }.execute();
            }
        }

        private void runOnlineCheck() {
            while (true) {
                uSDKLogger.d("checkOnLine loop...");
                // Each pass walks a snapshot, so sub-devices added or removed during a pass take
                // effect on the next one.
                ArrayList<AbsControlDevice> subDeviceListTemp = new ArrayList<AbsControlDevice>(subDevices.values());
                if (subDeviceListTemp.size() == 0) {
                    break;
                }

                for (AbsControlDevice subDevice : subDeviceListTemp) {
                    // The check-online flag marks a sub-device as under check for the duration of
                    // isOnline and is cleared on both outcomes.
                    if (subDevice != null && !subDevice.isCheckOnline()) {
                        subDevice.setCheckOnline(true);
                        boolean online = isOnline(subDevice);
                        if (!online) {
                            subDevice.setCheckOnline(false);
                            removeSubDevice(subDevice);
                        } else {
                            subDevice.setCheckOnline(false);
                            //子设备心跳之间间隔50ms
                            try {
                                Thread.sleep(SUB_DEVICE_INTERVAL_MS);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // SystemClock.sleep keeps sleeping through interrupts, unlike the Thread.sleep
                // above.
                SystemClock.sleep(CHECK_INTERVAL_MS);
            }
        }

        /**
         * A sub-device already offline returns false without a time check, so it is removed on
         * this pass; otherwise the elapsed time since the last refresh decides, and an expired
         * sub-device is set offline before returning false.
         */
        private boolean isOnline(AbsControlDevice subDevice) {
            if (subDevice.getDeviceStatus() != DeviceStatus2.STATUS_OFFLINE) {
                long lastOnLineTime = subDevice.getLastOnlineTime();
                long now = System.currentTimeMillis();
                uSDKLogger.i("checkOnline <%s> <%s>,now is %d, lastOnLineTime: %d.", this.getClass().getName(), subDevice.getUniqueId(), now, lastOnLineTime);
                if (now - lastOnLineTime >= OFFLINE_THRESHOLD_MS) {
                    uSDKLogger.i("checkOnline OFFLINE <%s>", subDevice.getUniqueId());
                    subDevice.updateStatus(DeviceStatus2.STATUS_OFFLINE, 0);
                } else {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Timed task that keeps asking a newly connected device for all properties until it turns
     * ready or becomes unavailable, with a 15000 ms timeout handed to TimedTask.
     */
    protected class RetryGetAllProperty extends TimedTask.SimpleTimedTask<Void> {
        private AbsControlDevice device;

        private static final long RETRY_TIMEOUT_MS = 15 * 1000;

        public RetryGetAllProperty(AbsControlDevice device) {
            // TimedTask.maxDelay() and RETRY_TIMEOUT_MS go to the superclass, which decides when
            // ticks happen.
            super(TimedTask.maxDelay(), RETRY_TIMEOUT_MS);
            this.device = device;
        }

        @Override
        public void scheduleNext() {
            // A task built with a null device is never scheduled.
            if (device != null) {
                super.scheduleNext();
            }
        }

        /**
         * Completes without fetching when the device has lost its connection; otherwise
         * re-evaluates readiness first so attributes that arrived since the last tick can end the
         * task. Only a device still not ready gets another getAllProperty, and the tick then ends
         * with failWithTimeout.
         */
        @Override
        public void onTick(long timeout) {
            if (isDeviceUnavailable()) {
                completeOk();
            } else {
                checkReady(device);

                if (isAlreadyReady()) {
                    completeOk();
                } else {
                    fetchAllProperty(device);
                    failWithTimeout();
                }
            }
        }

        @Override
        public void onComplete(CallResult<Void> result) {
            uSDKLogger.d("RetryGetAllProperty finish");
        }

        /**
         * Connecting counts as unavailable too, so a reconnecting device ends this task; its next
         * transition into STATUS_CONNECTED starts a new one through onDeviceStatus handling.
         */
        private boolean isDeviceUnavailable() {
            return !device.isConnected()
                    || (device.getDeviceStatus() == DeviceStatus2.STATUS_UNCONNECT)
                    || (device.getDeviceStatus() == DeviceStatus2.STATUS_OFFLINE)
                    || (device.getDeviceStatus() == DeviceStatus2.STATUS_CONNECTING);
        }

        private boolean isAlreadyReady() {
            boolean ret = false;
            if (device.getDeviceStatus() == DeviceStatus2.STATUS_READY) {
                ret = true;
                uSDKLogger.d("DeviceOperResp getAllProperty exit,device already STATUS_READY");
            }
            return ret;
        }
    }

    /**
     * Sends getAllProperty with no arguments; the attribute notifications it leads to are what let
     * checkReady succeed. On a non-OK error the device keeps its status but records the error
     * number through updateStatus.
     */
    protected void fetchAllProperty(final AbsControlDevice device) {
        ArrayList<ControlArgument> opArgs = new ArrayList<ControlArgument>();
        device.sendControlWithTraceName("getAllProperty", opArgs, DEFAULT_TIMEOUT, Trace.createDITrace(), "getAllProperty", new ErrorCallback() {
            @Override
            public void onError(ErrorConst errorConst) {
                int errNo = errorConst.getErrorId();
                uSDKLogger.d("DeviceOperResp getAllProperty:%s " , errorConst);
                if (ErrorConst.RET_USDK_OK != errorConst) {
                    device.updateStatus(device.getDeviceStatus(), errNo);
                }
            }
        });
    }

    /**
     * Only devices that need properties get the retry task and, 2000 ms later on the main looper,
     * a getAllAlarm request.
     */
    protected void onDeviceConnected(String devId) {
        final AbsControlDevice device = BaseControlService.this.getDevice(devId);
        if (device != null && device.isNeedProperty()) {
            new RetryGetAllProperty(device).scheduleNext();
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchAllAlarm(device);
                }
            }, 2000);
        }
    }

    /**
     * Sent without a callback, so its outcome is not observed here; alarms reach the device only
     * through onDeviceAlarm.
     */
    protected void fetchAllAlarm(final AbsControlDevice device) {
        if (device == null) {
            return;
        }
        ArrayList<ControlArgument> opArgs = new ArrayList<ControlArgument>();
        device.sendControlWithTraceName("getAllAlarm", opArgs, DEFAULT_TIMEOUT, Trace.createDITrace(), "getAllAlarm", null);
    }

    /**
     * 比较设备属性状态
     */
    private boolean compareAttributes(Map<String, DeviceAttribute3> this_, List<DeviceAttribute3> value, Map<String, DeviceAttribute3> outDiffs, boolean rmSubDevice) {
        // Merges value into this_ in place and collects differences in outDiffs. New names are
        // inserted as copies; existing ones are updated through setValue on the stored object.
        // Null entries or names are skipped with a warning. Example: this_ {temp=20} and value
        // [temp=21, mode=cool] leave this_ as {temp=21, mode=cool}, put both in outDiffs and
        // return true; repeating the same list returns false.
        boolean isChange = false;
        if (value != null) {
            for (DeviceAttribute3 nAttr : value) {
                String attrName;
                if (nAttr == null || (attrName = nAttr.getName()) == null) {
                    uSDKLogger.w("compareAttrMap error nAttr = %s", nAttr);
                    continue;
                }
                if (rmSubDevice && attrName.equalsIgnoreCase("subDeviceList")) {
                    continue;
                }
                // A fresh copy is stored so the map and outDiffs do not hold the caller's
                // attribute objects.
                DeviceAttribute3 nAttr2 = new DeviceAttribute3(nAttr.getName(), nAttr.getValue());
                DeviceAttribute3 old;
                if ((old = this_.get(attrName)) == null) {
                    isChange = true;
                    this_.put(attrName, nAttr2);
                    outDiffs.put(attrName, nAttr2);
                } else if (!old.getValue().equals(nAttr2.getValue())) {
                    isChange = true;
                    outDiffs.put(attrName, nAttr2);
                    old.setValue(nAttr2.getValue());
                }
            }
        }

        return isChange;
    }

    /**
     * Posts onError through the main thread queue; a null callback is logged and skipped.
     */
    protected void reportError(final ErrorConst errorConst, final ErrorConstCallback callback) {
        if (callback == null) {
            uSDKLogger.w("callbackWithError callback is null,so give up callback");
            return;
        }

        MainThreadQueue.startDrain().enqueue(new Runnable() {
            @Override
            public void run() {
                callback.onError(errorConst);
            }
        });
    }

    /**
     * Factory hook: a subclass may return its own request type, which readDeviceAttribute fills
     * through the setters it calls.
     */
    protected DeviceAttrReadReq newAttrReadReq() {
        return new DeviceAttrReadReq();
    }

    /**
     * Reads one attribute and delivers its string value. Gates run in order: started, device
     * registered, a trace id when tracing is enabled, then network and device state. Every failure
     * from the state check on is also recorded through opAck with the elapsed milliseconds, so
     * traces include rejected reads.
     */
    protected void readDeviceAttribute(NativeSender nativeSender,
                                       String deviceId,
                                       String wifiMac,
                                       String bleDevId,
                                       String attrName,
                                       int timeout,
                                       final Trace diTrace,
                                       ArrayList<Integer> subdeviceList,
                                       final ICallback<String> callback) {
        if (!isSdkStarted()) {
            CallbackUtils.failureCallback(callback, ErrorConst.ERR_MODULE_UNSTARTED.toError());
            return;
        }
        final AbsControlDevice device = devices.get(deviceId);
        if (device == null) {
            uSDKLogger.e("readDeviceAttribute device not found in deviceMap ");
            CallbackUtils.failureCallback(callback, ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.toError());
            return;
        }

        // 内部开关打开，并且diTrace无效 不允许执行成功
        if (TraceService.getInstance().isEnabled()) {
            if (diTrace == null || TextUtils.isEmpty(diTrace.getTraceId())) {
                uSDKLogger.e("enable ditrace,but ditrace is null or traceId is null");
                CallbackUtils.failureCallback(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
                return;
            }
        }
        long startTime = System.currentTimeMillis();

        JsonObject2 imp = new JsonObject2();
        imp.put("name", attrName);

        // Built before the state check so that a rejected read still produces an SDK-side trace
        // node; the extra info is a JSON object holding the attribute name.
        final OperationTracer opAck = new OperationTracer(diTrace, "read", device, imp.toJsonString());
        //构建，查询属性请求
        DeviceAttrReadReq attrReadReq = newAttrReadReq();
        try {
            //检测设备即网状态
            uSDKError error = checkDeviceState(device);
            // Inside the try, so an exception while checking state or filling the request is
            // reported as ERR_USDK_INVALID_PARAM instead of reaching the caller.
            if (!error.equals(ErrorConst.RET_USDK_OK)) {
                opAck.reportOperation(error, System.currentTimeMillis() - startTime);
                CallbackUtils.failureCallback(callback, error);
                return;
            }
            attrReadReq.setNativeSender(nativeSender);
            attrReadReq.setDevId(deviceId);
            attrReadReq.setWifiMac(wifiMac);
            attrReadReq.setBleDevId(bleDevId);
            attrReadReq.setName(attrName);
            attrReadReq.setTimeout(timeout);
            attrReadReq.setTraceId(diTrace == null ? null : diTrace.getTraceId());
            attrReadReq.setSubdeviceList(subdeviceList);
        } catch (Exception e) {
            uSDKLogger.e("tryReadDeviceAttr Error = %s", e.getMessage());
            opAck.reportOperation(ErrorConst.ERR_USDK_INVALID_PARAM.toError(), System.currentTimeMillis() - startTime);
            CallbackUtils.failureCallback(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }
        // 获取网络状态的计时器
        final AbsControlDevice.ChannelHealth channelHealth = device.createChannelHealth(timeout);
        //发送请求
        RequestManager.getInstance().send(attrReadReq, timeout, new ResponseCallback() {
            @Override
            public void onResponse(BasicResp response) {
                // Releases the channel-health timer created just before sending and returns the
                // channel's own error. Example: a read that times out while the channel reports a
                // fault is reported with that fault instead of the timeout.
                final uSDKError channelError = channelHealth.release();
                // The cast relies on RequestManager answering a DeviceAttrReadReq with a
                // DeviceAttrReadResp.
                DeviceAttrReadResp deviceAttrReadResp = (DeviceAttrReadResp) response;
                // 超时 且 网络状态非0，替换为网络状态
                uSDKError error = ErrorParser.parseError(response);
                // getTimeoutErrorId lets a subclass name a second code that counts as a timeout;
                // with the default of -1 only a code of -1 matches.
                if (error.equals(ErrorConst.ERR_USDK_TIMEOUT) || error.getCode() == getTimeoutErrorId()) {
                    if (!channelError.equals(ErrorConst.RET_USDK_OK)) {
                        error = channelError;
                    }
                }
                // Adds the module-side node with the response's code, span and board span before
                // opAck adds the SDK-side node with the total duration.
                reportTrace(diTrace, "read",
                        device,
                        deviceAttrReadResp.getCode(),
                        deviceAttrReadResp.getSpan(),
                        deviceAttrReadResp.getBoardSpan());
                opAck.reportOperation(error, System.currentTimeMillis() - startTime);
                // 查询属性时的value是String类型
                if (error.equals(ErrorConst.RET_USDK_OK)) {
                    CallbackUtils.successCallback(callback, deviceAttrReadResp.getValue());
                } else {
                    CallbackUtils.failureCallback(callback, error);
                }
            }
        });
    }

    /**
     * Factory hook like newAttrReadReq, for write requests.
     */
    protected DeviceAttrWriteReq newAttrWriteReq() {
        return new DeviceAttrWriteReq();
    }

    /**
     * Does nothing when there is no trace or the response carries no code or span; otherwise adds
     * one node with the device MAC, client id, span, protocol name and board span.
     */
    private void reportTrace(Trace diTrace, String bName, AbsControlDevice device, String code, String span, int bSpan) {
        if (diTrace != null && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(span)) {
            DITraceNode moduleNode = new DITraceNode("opack", bName, device.getMac(), code, ClientInfo.getInstance().getClientId());
            moduleNode.add("span", span);
            moduleNode.add("", TraceSource.MODULE.name());
            moduleNode.add("prot", getProtocolName(device));
            moduleNode.add("bspan", String.valueOf(bSpan));
            diTrace.addDITraceNode(moduleNode);
        }
    }

    /**
     * Writes one name/value pair and reports an ErrorConst. Same gate order as
     * readDeviceAttribute, except that the network and device check runs outside the try, and
     * error objects are mapped back to ErrorConst by code before the callback.
     */
    protected void writeDeviceAttribute(NativeSender nativeSender, String deviceId,
                                        String wifiMac, String bleDevId,
                                        String attrName, String attrValue, int timeout,
                                        final Trace diTrace,
                                        ArrayList<Integer> subdeviceList,
                                        final ErrorCallback callback) {
        if (!isSdkStarted()) {
            CallbackUtils.simpleCallback(callback, ErrorConst.ERR_MODULE_UNSTARTED);
            return;
        }

        final AbsControlDevice device = devices.get(deviceId);
        if (device == null) {
            uSDKLogger.e("writeDeviceAttribute device not found in deviceMap ");
            CallbackUtils.simpleCallback(callback, ErrorConst.ERR_USDK_DEVICE_NOT_FOUND);
            return;
        }

        // 内部开关打开，并且diTrace无效 不允许执行成功
        if (TraceService.getInstance().isEnabled()) {
            if (diTrace == null || TextUtils.isEmpty(diTrace.getTraceId())) {
                uSDKLogger.e("enable ditrace,but ditrace is null or traceId is null");
                CallbackUtils.simpleCallback(callback, ErrorConst.ERR_USDK_INVALID_PARAM);
                return;
            }
        }
        long startTime = System.currentTimeMillis();

        JsonObject2 imp = new JsonObject2();
        imp.put("name", attrName);
        imp.put("value", attrValue);

        // The trace extra info carries both the name and the value being written.
        final OperationTracer opAck = new OperationTracer(diTrace, "write", device, imp.toJsonString());
        //检测设备即网状态
        uSDKError error = checkDeviceState(device);
        if (!error.equals(ErrorConst.RET_USDK_OK)) {
            opAck.reportOperation(error, System.currentTimeMillis() - startTime);
            CallbackUtils.simpleCallback(callback, ErrorConst.getErrorConstById(error.getCode()));
            return;
        }

        DeviceAttrWriteReq attrWriteReq = newAttrWriteReq();
        try {
            attrWriteReq.setNativeSender(nativeSender);
            attrWriteReq.setDevId(deviceId);
            attrWriteReq.setWifiMac(wifiMac);
            attrWriteReq.setBleDevId(bleDevId);
            attrWriteReq.setName(attrName);
            attrWriteReq.setValue(attrValue);
            attrWriteReq.setTimeout(timeout);
            attrWriteReq.setTraceId(diTrace == null ? null : diTrace.getTraceId());
            attrWriteReq.setSubdeviceList(subdeviceList);
        } catch (Exception e) {
            uSDKLogger.e("writeDeviceAttribute Error = %s", e.getMessage());
            opAck.reportOperation(ErrorConst.ERR_USDK_INVALID_PARAM.toError(), System.currentTimeMillis() - startTime);
            CallbackUtils.simpleCallback(callback, ErrorConst.ERR_USDK_INVALID_PARAM);
            return;
        }

        // 获取网络状态的计时器
        final AbsControlDevice.ChannelHealth channelHealth = device.createChannelHealth(timeout);

        RequestManager.getInstance().send(attrWriteReq, timeout, new ResponseCallback() {
            @Override
            public void onResponse(BasicResp response) {
                final uSDKError channelError = channelHealth.release();
                DeviceAttrWriteResp deviceAttrWriteResp = (DeviceAttrWriteResp) response;
                ErrorConst errorConst = ErrorConst.getErrorConstById(response.getErrNo());
                if (errorConst == ErrorConst.ERR_USDK_INVALID_COMMAND) {
                    errorConst.setSecondErrorId(deviceAttrWriteResp.getReason());
                }

                // Same timeout substitution as for reads, with the channel error mapped to an
                // ErrorConst through its code.
                if (errorConst == ErrorConst.ERR_USDK_TIMEOUT || errorConst.getErrorId() == getTimeoutErrorId()) {
                    if (!channelError.equals(ErrorConst.RET_USDK_OK)) {
                        errorConst = ErrorConst.getErrorConstById(channelError.getCode());
                    }
                }
                reportTrace(diTrace, "write", device,
                        deviceAttrWriteResp.getCode(),
                        deviceAttrWriteResp.getSpan(),
                        deviceAttrWriteResp.getBoardSpan());
                opAck.reportOperation(errorConst.toError(), System.currentTimeMillis() - startTime);
                CallbackUtils.simpleCallback(callback, errorConst);
            }
        });
    }

    /**
     * Factory hook for operation requests, used by execDeviceOperationTraced.
     */
    protected DeviceOperReq newDeviceOperReq() {
        return new DeviceOperReq();
    }

    /**
     * Queries signal strength plus local and remote packet loss and round-trip time. Unlike read
     * and write, a missing trace id only logs here, a null sender fails as invalid parameter, and
     * no channel-health timer is used. The device must be connected and in connected or ready
     * status.
     */
    public void getNetworkQuality(NativeSender nativeSender, final String devId, int timeout, Trace trace, final ICallback<NetworkQualityInfo> callback) {
        if (!isSdkStarted()) {
            CallbackUtils.failureCallback(callback, ErrorConst.ERR_MODULE_UNSTARTED.toError());
            return;
        }

        final AbsControlDevice device = devices.get(devId);
        if (device == null) {
            uSDKLogger.e("getNetworkQuality device not found in deviceMap ");
            CallbackUtils.failureCallback(callback, ErrorConst.ERR_USDK_DEVICE_NOT_FOUND.toError());
            return;
        }

        if (!device.isConnected()) {
            uSDKLogger.d("getNetworkQuality device not connected");
            CallbackUtils.failureCallback(callback, ErrorConst.ERR_USDK_DEVICE_NOT_CONNECT.toError());
            return;
        }
        if ((device.getDeviceStatus() != DeviceStatus2.STATUS_READY) && (device.getDeviceStatus() != DeviceStatus2.STATUS_CONNECTED)) {
            CallbackUtils.failureCallback(callback, ErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED.toError());
            return;
        }

        if (TraceService.getInstance().isEnabled()) {
            if (trace == null || TextUtils.isEmpty(trace.getTraceId())) {
                uSDKLogger.d("enable ditrace,but ditrace is null or traceId is null");
            }
        }

        if (nativeSender == null) {
            uSDKLogger.e("getNetworkQuality with null sender");
            CallbackUtils.failureCallback(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        NetworkQualityReq req = new NetworkQualityReq();
        req.setTimeout(timeout);
        req.setTraceId(trace == null ? "" : trace.getTraceId());
        req.setNativeSender(nativeSender);
        req.setDevId(devId);

        ResponseCallback respCb = new ResponseCallback() {
            @Override
            public void onResponse(BasicResp response) {
                NetworkQualityResp resp = (NetworkQualityResp) response;
                // Any non-zero errNo is parsed into an error for the failure callback; only zero
                // builds a NetworkQualityInfo from the response fields.
                if (resp.getErrNo() != 0) {
                    uSDKError error = ErrorParser.parseError(resp);
                    CallbackUtils.failureCallback(callback, error);
                } else {
                    NetworkQualityInfo info = new NetworkQualityInfo();
                    info.setStrength(resp.getStrength());
                    info.setLocalPacketLossRate(resp.getLplr());
                    info.setLocalRoundTripTime(resp.getLrtt());
                    info.setRemotePacketLossRate(resp.getRplr());
                    info.setRemoteRoundTripTime(resp.getRrtt());
                    CallbackUtils.successCallback(callback, info);
                }
            }
        };

        RequestManager.getInstance().send(req, timeout, respCb);
    }

    public abstract void queryNetworkQuality(String deviceId, int timeout, Trace diTrace, final ICallback<NetworkQualityInfo> callback);

    public abstract void readAttribute(final String deviceId, String sceneId, String bleDevId, int timeout, Trace diTrace, ArrayList<Integer> subdeviceList, final ICallback<String> callback);

    public abstract void writeAttribute(final String deviceId, String sceneId, final String bleDevId, String name, int timeout,
                                        final Trace diTrace,
                                        ArrayList<Integer> subdeviceList, final ErrorCallback callback);

    public abstract void execOperation(String deviceId, String sceneId, String bleDevId, final ArrayList<ControlArgument> args,
                                       final int timeout, final Trace diTrace, final ErrorCallback callback);

    public abstract void execOperationWithTrace(String deviceId, String sceneId, String bleDevId, final ArrayList<ControlArgument> args,
                                             final int timeout, final Trace diTrace,
                                             String traceBName, final ErrorCallback callback);

    /**
     * Tested first by connectDevice, bindGatewayDevice, bindGatewayToken, the read, write and
     * network-quality calls and execDeviceOperationTraced; false fails them with
     * ERR_MODULE_UNSTARTED.
     */
    protected abstract boolean isSdkStarted();

    /**
     * Returns the first failing check: ERR_INTERNAL for a null device, ERR_USDK_NETWORK_IS_NONE
     * when NetworkMonitor reports no network for the service context,
     * ERR_USDK_DEVICE_NOT_CONNECTED unless the status is ready or connected, else RET_USDK_OK.
     */
    protected uSDKError checkDeviceState(AbsControlDevice device) {
        if (device == null) {
            return ErrorConst.ERR_INTERNAL.toError();
        }

        if (!NetworkMonitor.getSingleInstance().isNetworkAvailable(ServiceContext.getInstance().getContext())) {
            return ErrorConst.ERR_USDK_NETWORK_IS_NONE.toError();
        }

        if ((device.getDeviceStatus() != DeviceStatus2.STATUS_READY) && (device.getDeviceStatus() != DeviceStatus2.STATUS_CONNECTED)) {
            return ErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED.toError();
        }

        return ErrorConst.RET_USDK_OK.toError();
    }

    public void execDeviceOperation(
            NativeSender nativeSender,
            String deviceId,
            String wifiMac,
            String bleDevId,
            String operation,
            List<ControlArgument> args,
            int timeout,
            final Trace diTrace,
            final ErrorCallback callback) {
        // The empty trace name is passed on as the bName of both the SDK-side and module-side
        // trace nodes.
        String traceBName = "";
        execDeviceOperationTraced(nativeSender, deviceId, wifiMac, bleDevId, operation, args, timeout, diTrace, traceBName, callback);
    }

    /**
     * Sends a named operation with arguments and reports an ErrorConst. Same gates as
     * writeDeviceAttribute plus a null-args check; traceBName labels both trace nodes recorded for
     * the call.
     */
    public void execDeviceOperationTraced(
            NativeSender nativeSender,
            final String deviceId,
            String wifiMac,
            String bleDevId,
            String operation, List<ControlArgument> args,
            final int timeout,
            final Trace diTrace,
            final String traceBName,
            final ErrorCallback callback) {
        if (!isSdkStarted()) {
            CallbackUtils.simpleCallback(callback, ErrorConst.ERR_MODULE_UNSTARTED);
            return;
        }

        final AbsControlDevice device = devices.get(deviceId);
        if (device == null) {
            uSDKLogger.e("execDeviceOperation device not found in deviceMap ");
            CallbackUtils.simpleCallback(callback, ErrorConst.ERR_USDK_DEVICE_NOT_FOUND);
            return;
        }

        if (args == null) {
            uSDKLogger.e("execDeviceOperation args is null ");
            CallbackUtils.simpleCallback(callback, ErrorConst.ERR_USDK_INVALID_PARAM);
            return;
        }

        if (TraceService.getInstance().isEnabled()) {
            if (diTrace == null || TextUtils.isEmpty(diTrace.getTraceId())) {
                uSDKLogger.e("enable ditrace,but ditrace is null or traceId is null");
                CallbackUtils.simpleCallback(callback, ErrorConst.ERR_USDK_INVALID_PARAM);
                return;
            }
        }

        long startTime = System.currentTimeMillis();

        final JsonObject2 imp = new JsonObject2();
        imp.put("name", operation);

        // Built before the state check so a rejected operation is still traced, with the operation
        // name as extra info.
        final OperationTracer opAck = new OperationTracer(diTrace, traceBName, device, imp.toJsonString());

        //检测设备即网状态
        uSDKError error = checkDeviceState(device);
        if (!error.equals(ErrorConst.RET_USDK_OK)) {
            opAck.reportOperation(error, System.currentTimeMillis() - startTime);
            CallbackUtils.simpleCallback(callback, ErrorConst.getErrorConstById(error.getCode()));
            return;
        }

        DeviceOperReq deviceAttrOpReq = newDeviceOperReq();
        try {
            deviceAttrOpReq.setNativeSender(nativeSender);
            deviceAttrOpReq.setDevId(deviceId);
            deviceAttrOpReq.setWifiMac(wifiMac);
            deviceAttrOpReq.setBleDevId(bleDevId);

            deviceAttrOpReq.setOp(operation);
            // Arguments are converted one for one in their original order; an empty list sends the
            // operation with no arguments.
            ArrayList<OperArgs> operArgses = new ArrayList<OperArgs>(args.size());
            for (ControlArgument argument : args) {
                operArgses.add(new OperArgs(argument.getName(), argument.getValue()));
            }
            deviceAttrOpReq.setArgs(operArgses);
            deviceAttrOpReq.setTimeout(timeout);
            deviceAttrOpReq.setTraceId(diTrace == null ? null : diTrace.getTraceId());

        } catch (Exception e) {
            uSDKLogger.e("execDeviceOperation Error = %s", e.getMessage());
            opAck.reportOperation(ErrorConst.ERR_USDK_INVALID_PARAM.toError(), System.currentTimeMillis() - startTime);
            CallbackUtils.simpleCallback(callback, ErrorConst.ERR_USDK_INVALID_PARAM);
            return;
        }

        // 获取网络状态的计时器
        final AbsControlDevice.ChannelHealth channelHealth = device.createChannelHealth(timeout);

        RequestManager.getInstance().send(deviceAttrOpReq, timeout, new ResponseCallback() {
            @Override
            public void onResponse(BasicResp response) {
                final uSDKError channelError = channelHealth.release();
                DeviceOperResp deviceOperResp = (DeviceOperResp) response;
                ErrorConst errorConst = ErrorConst.getErrorConstById(deviceOperResp.getErrNo());
                if (errorConst == ErrorConst.ERR_USDK_INVALID_COMMAND) {
                    errorConst.setSecondErrorId(deviceOperResp.getReason());
                }

                // Timeout substitution identical to writeDeviceAttribute: the channel error
                // replaces a timeout whenever it is not OK.
                if (errorConst == ErrorConst.ERR_USDK_TIMEOUT || errorConst.getErrorId() == getTimeoutErrorId()) {
                    if (!channelError.equals(ErrorConst.RET_USDK_OK)) {
                        errorConst = ErrorConst.getErrorConstById(channelError.getCode());
                    }
                }

                reportTrace(diTrace, traceBName, device,
                        deviceOperResp.getCode(),
                        deviceOperResp.getSpan(),
                        deviceOperResp.getBoardSpan());
                opAck.reportOperation(errorConst.toError(), System.currentTimeMillis() - startTime);
                CallbackUtils.simpleCallback(callback, errorConst);
            }
        });
    }

    /**
     * Both APP_ID and APP_KEY manifest meta-data must be non-empty; they are read through the
     * context stored by initProfile.
     */
    private boolean hasAppCredentials() {
        String appid = ManifestMetaData.getMetaData(context, "APP_ID");
        String appkey = ManifestMetaData.getMetaData(context, "APP_KEY");
        return !TextUtils.isEmpty(appid) && !TextUtils.isEmpty(appkey);
    }

    /**
     * 协议类型，trace上报需要
     */
    protected int getPipeType() {
        // Default 0; OperationTracer records it as the pipe field and getProtocolName maps it to a
        // protocol label.
        return 0;
    }

    protected int getTimeoutErrorId() {
        // Default -1; a subclass returns the transport-specific code that the response handlers
        // treat like ERR_USDK_TIMEOUT.
        return -1;
    }

    protected String getProtocolName(AbsControlDevice device) {
        // Pipe type 2 gives coap only for a standard-protocol session; any type other than 1 or 2,
        // including the default 0, gives local.
        return (1 == getPipeType()) ? "" : (2 == getPipeType()) ? ((device.getDeviceSession() == AppProtocol.APP_PROT_STD) ? "coap" : "") : "local";
    }

    /**
     * Captures the trace, label, device and request details when an operation starts, so each exit
     * path records one SDK-side node by passing only an error and a duration.
     */
    public class OperationTracer {
        private Trace trace;
        private String bName;
        private AbsControlDevice device;
        private String extraInfo;

        public OperationTracer(Trace diTrace, String bName, AbsControlDevice device, String extraInfo) {
            trace = diTrace;
            this.bName = bName;
            this.device = device;
            this.extraInfo = extraInfo;
        }

        /**
         * Does nothing without a trace; a null error is recorded with the ERR_INTERNAL id, and
         * span is the elapsed milliseconds computed by the caller.
         */
        public void reportOperation(uSDKError error, long span) {
            if (trace != null) {
                DITraceNode sdkNode = new DITraceNode("opack", bName, device.getMac(), String.valueOf(error == null ? ErrorConst.ERR_INTERNAL.getErrorId() : error.getCode()), ClientInfo.getInstance().getClientId());
                sdkNode.add("pipe", String.valueOf(BaseControlService.this.getPipeType()));
                sdkNode.add("", TraceSource.USDK.name());
                sdkNode.add("prot", BaseControlService.this.getProtocolName(device));
                sdkNode.add("span", "" + span);
                if (extraInfo != null) {
                    sdkNode.add("", extraInfo);
                }
                trace.addDITraceNode(sdkNode);
            }
        }
    }

    /**
     * Filter for pushed notifications: a false result makes deviceListener ignore the alarm,
     * attribute or status report from that module.
     */
    abstract protected boolean isModuleAccepted(String module);
}
