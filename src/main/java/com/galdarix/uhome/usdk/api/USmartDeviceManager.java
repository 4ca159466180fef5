/*
 * Singleton facade over SmartDeviceManager for the app. It passes each call to the shared smart
 * manager and turns ErrorConst results into uSDKErrorConst or errors for the caller's callback. It
 * also keeps its own cache of DeviceHandle objects keyed by device id. Add, remove and delete
 * results update that cache, and findDevice and getDeviceList read from it. A single app listener
 * gets cloud and device events through the internal deviceListener, and release clears the cache
 * once the manager shuts down.
 */
package com.galdarix.uhome.usdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.smart.device.SmartDevice;
import com.galdarix.uhome.smart.device.SmartDeviceManager;
import com.galdarix.uhome.smart.device.listener.DeviceManagerListener;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.USmartDeviceListener;
import com.galdarix.uhome.usdk.base.api.CallResult;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ListenerRegistry;
import com.galdarix.uhome.usdk.base.api.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * wrapper of SmartDeviceManager
 *
 */
public class USmartDeviceManager {

    public final static int INVALID_VALUE = -1;
    public final static int DEFAULT_VALUE = 0;

    private boolean debugMode;

    /**
     * Holder class for lazy setup: the instance is created when getInstance first touches
     * InstanceHolder, and the JVM's class initialization makes that creation happen only once
     * across threads.
     */
    private static class InstanceHolder {
        private static USmartDeviceManager instance = new USmartDeviceManager();
    }

    public static USmartDeviceManager getInstance() {
        return InstanceHolder.instance;
    }

    private USmartDeviceManager() {
    }

    /**
     * Sets the logger VERSION before starting the smart manager so that log lines written during
     * startup already carry it. The callback may be null, in which case the result is only logged.
     */
    public void init(Context context, final String domain, int port, final IuSDKCallback callBack) {
        uSDKLogger.VERSION = ListenerRegistry.getInstance().getVersion();
        smartManager.init(context, domain, port, new ErrorCallback() {
            @Override
            public void onComplete(ErrorConst error) {
                uSDKLogger.d("SmartDevice start callback <%d>,Version is <%s>,ReleaseData is <%s>", error.getErrorId(),
                        ListenerRegistry.getInstance().getVersion(), ListenerRegistry.getInstance().getReleaseDate());
                if (callBack != null) callBack.onCallback(uSDKErrorConst.getErrorConst(error));
            }
        });
    }

    /**
     * 设置是否为调试模式，生产环境一定要设为false
     *
     * @param debug true:打开调试模式，false：关闭调试模式
     * @deprecated 建议不要使用
     */
    @Deprecated
    public void setDebug(boolean debug) {
        debugMode = debug;
    }

    /**
     * The device cache is cleared only when release returns RET_USDK_OK; after a failed release
     * the cached handles stay, and findDevice still returns them.
     */
    public void release(final IuSDKCallback callBack) {
        smartManager.release(new ErrorCallback() {
            @Override
            public void onComplete(ErrorConst errorConst) {
                if (errorConst == ErrorConst.RET_USDK_OK) {
                    devices.clear();
                }
                if (callBack != null) callBack.onCallback(uSDKErrorConst.getErrorConst(errorConst));
            }
        });
    }

    private void registerDevice(final DeviceHandle device, boolean isAuthDevice, final ICallback<String> callback) {
        smartManager.registerDevice(toSmartDevice(device), isAuthDevice, new ResultCallback<String>() {
            @Override
            public void onResult(CallResult<String> result) {
                if (result.getErrorConst() == ErrorConst.RET_USDK_OK) {
                    device.getSmartDevice().setDeviceId(result.getData());
                    devices.put(result.getData(), device);
                    if (callback != null) callback.onSuccess(result.getData());
                } else {
                    if (callback != null)
                        callback.onFailure(result.getErrorConst().toError());
                }
            }
        });
    }

    /**
     * Sends a fresh SmartDevice built from the handle. On success the assigned id is written into
     * the handle's own getSmartDevice(), and the handle is cached under that id, so findDevice can
     * return it. On failure the cache is left untouched and the callback gets the error from
     * ErrorConst.toError().
     */
    public void addDevice(final DeviceHandle device, final ICallback<String> callback) {
        smartManager.addDevice(toSmartDevice(device), new ResultCallback<String>() {
            @Override
            public void onResult(CallResult<String> result) {
                if (result.getErrorConst() == ErrorConst.RET_USDK_OK) {
                    device.getSmartDevice().setDeviceId(result.getData());
                    devices.put(result.getData(), device);
                    if (callback != null) callback.onSuccess(result.getData());
                } else {
                    if (callback != null)
                        callback.onFailure(result.getErrorConst().toError());
                }
            }
        });
    }

    /**
     * The cache entry removed is the one keyed by the id returned in the result, and that id is
     * also written back into the handle's SmartDevice before removal.
     */
    public void removeDevice(final DeviceHandle device, final ICallback<String> callback) {
        smartManager.removeDevice(toSmartDevice(device), new ResultCallback<String>() {
            @Override
            public void onResult(CallResult<String> result) {
                if (result.getErrorConst() == ErrorConst.RET_USDK_OK) {
                    device.getSmartDevice().setDeviceId(result.getData());
                    devices.remove(result.getData());
                    if (callback != null) callback.onSuccess(result.getData());
                } else {
                    if (callback != null)
                        callback.onFailure(result.getErrorConst().toError());
                }
            }
        });
    }

    private void updateDevice(final DeviceHandle device, final ICallback<String> callback) {
        smartManager.updateDevice(toSmartDevice(device), new ResultCallback<String>() {
            @Override
            public void onResult(CallResult<String> result) {
                if (result.getErrorConst() == ErrorConst.RET_USDK_OK) {
                    device.getSmartDevice().setDeviceId(result.getData());
                    devices.put(result.getData(), device);
                    if (callback != null) callback.onSuccess(result.getData());
                } else {
                    if (callback != null)
                        callback.onFailure(result.getErrorConst().toError());
                }
            }
        });
    }

    /**
     * Deletes by id string, with no handle needed; on success the cache entry keyed by the
     * returned id is dropped. The callback gets the translated result either way.
     */
    public void deleteDevice(String devId, final IuSDKCallback callBack) {
        smartManager.deleteDevice(devId, new ResultCallback<String>() {
            @Override
            public void onResult(CallResult<String> errorConst) {
                if (errorConst.getErrorConst() == ErrorConst.RET_USDK_OK) {
                    devices.remove(errorConst.getData());
                }
                if (callBack != null)
                    callBack.onCallback(uSDKErrorConst.getErrorConst(errorConst.getErrorConst()));
            }
        });
    }

    /**
     * Only passes the call on and translates the result; the device cache and listener are not
     * touched.
     */
    public void stopService(final IuSDKCallback callBack) {
        smartManager.stopService(new ErrorCallback() {
            @Override
            public void onComplete(ErrorConst errorConst) {
                if (callBack != null)
                    callBack.onCallback(uSDKErrorConst.getErrorConst(errorConst));
            }
        });
    }

    /**
     * Only passes the call on and translates the result, like stopService.
     */
    public void startService(final IuSDKCallback callBack) {
        smartManager.startService(new ErrorCallback() {
            @Override
            public void onComplete(ErrorConst errorConst) {
                if (callBack != null)
                    callBack.onCallback(uSDKErrorConst.getErrorConst(errorConst));
            }
        });
    }

    public String getSmartToken() {
        return smartManager.getSmartToken();
    }

    public int getSmartStatus() {
        return smartManager.getSmartStatus();
    }

    /**
     * Field initializers run before the constructor body, so this reference is ready by the time
     * init or any other method runs.
     */
    private SmartDeviceManager smartManager = SmartDeviceManager.getInstance();
    /**
     * Only one app listener at a time; the internal deviceListener reads this field each time an
     * event arrives.
     */
    private USmartDeviceListener listener;

    /**
     * 设置状态监听器
     *
     * @param listener 监听状态改变的Listener
     */
    public synchronized void setListener(USmartDeviceListener listener) {
        // A null listener detaches deviceListener from the smart manager and clears the field. A
        // different non-null listener replaces the field and calls addListener again. Passing the
        // same listener a second time does nothing.
        if (listener == null) {
            smartManager.removeListener(deviceListener);
            this.listener = null;
        } else if (listener != this.listener) {
            this.listener = listener;
            smartManager.addListener(deviceListener);
        }
    }

    public USmartDeviceListener getListener() {
        return listener;
    }

    /**
     * Cache of device handles keyed by device id. It is filled and emptied only in the result
     * callbacks above, and read by findDevice and getDeviceList.
     */
    private ConcurrentHashMap<String, DeviceHandle> devices =
            new ConcurrentHashMap<String, DeviceHandle>();

    /**
     * 根据设备id查找设备
     *
     * @param devId 设备的唯一标识id
     */
    public DeviceHandle findDevice(String devId) {
        // Matches by case-insensitive suffix over a snapshot copy of the cache, so "a1b2" finds
        // the key "XYZA1B2". The first match in HashMap order wins, so two ids with the same
        // suffix give either one. A null or empty id returns null.
        DeviceHandle device = null;
        if (!TextUtils.isEmpty(devId)) {
            Map<String, DeviceHandle> devMap = new HashMap<String, DeviceHandle>(devices);
            for (String key : devMap.keySet()) {
                if (key.toUpperCase().endsWith(devId.toUpperCase())) {
                    device = devMap.get(key);
                    break;
                }
            }
        }
        return device;
    }

    /**
     * 设备列表
     *
     * @return 设备列表
     */
    public ArrayList<DeviceHandle> getDeviceList() {
        // Returns a new list each call, so changing it leaves the cache unchanged.
        return new ArrayList<DeviceHandle>(devices.values());
    }

    public uSDKState getState() {
        // Converts by enum name, so it depends on the two state types keeping matching constant
        // names.
        return uSDKState.getInstance(smartManager.getState().name());
    }

    /**
     * Reads the listener field when each event arrives, so events that come in after
     * setListener(null) are only logged. onAuthToken is logged and never passed on.
     */
    DeviceManagerListener deviceListener = new DeviceManagerListener() {

        @Override
        public void onCloudState(int status) {
            uSDKLogger.d("USmartDeviceManager : onCloudState " + status
                    + " : Listener " + listener);
            if (listener != null) {
                listener.onCloudState(status);
            }
        }

        @Override
        public void onDeviceAdd(String deviceID) {
            uSDKLogger.d("USmartDeviceManager : onDeviceAdd " + deviceID
                    + " : Listener " + listener);
            if (listener != null) {
                listener.onDeviceAdd(deviceID);
            }
        }

        @Override
        public void onDeviceRemove(String deviceID) {
            uSDKLogger.d("USmartDeviceManager : onDeviceRemove " + deviceID
                    + " : Listener " + listener);
            if (listener != null) {
                listener.onDeviceRemove(deviceID);
            }
        }

        @Override
        public void onAuthToken(int status, String result) {
            uSDKLogger.d("USmartDeviceManager : onAuthToken " + result
                    + " : Listener " + listener);
        }
    };

    /**
     * Builds a new SmartDevice on each call from the handle's mac, ids, versions, types, key and
     * listener. It does not copy a device id, and the handle's own getSmartDevice() is a different
     * object.
     */
    private SmartDevice toSmartDevice(DeviceHandle uSmartDevice) {
        SmartDevice device = new SmartDevice(
                uSmartDevice.getMac(), uSmartDevice.getUplusId(),
                uSmartDevice.getSwVersion(), uSmartDevice.getHwVersion(),
                uSmartDevice.getSwType(), uSmartDevice.getHwType(),
                uSmartDevice.getKey());
        device.setListener(uSmartDevice.getListener());
        return device;
    }

    /**
     * Only the handle's mac is sent. On success the same handle is passed back unchanged. A null
     * callback drops the result after logging. Failures go through
     * uSDKErrorConst.getErrorConst(...).toError(), unlike addDevice, which calls toError on
     * ErrorConst directly.
     */
    public void bindDevice(String token, final DeviceHandle deviceHandle, double expires, final ICallback<DeviceHandle> iCallback) {
        smartManager.bindDevice(token, deviceHandle.getMac(), expires, new ErrorCallback() {
            @Override
            public void onComplete(ErrorConst errorConst) {
                if (iCallback == null) {
                    uSDKLogger.i("bindDevice callback is null,so give up this callback. ");
                    return;
                } else {
                    if (errorConst == ErrorConst.RET_USDK_OK) {
                        iCallback.onSuccess(deviceHandle);
                    } else {
                        iCallback.onFailure(uSDKErrorConst.getErrorConst(errorConst).toError());
                    }
                }
            }
        });
    }

    /**
     * Unlike the add and remove calls, this passes the handle's own SmartDevice rather than a copy
     * from toSmartDevice. On success the callback receives the returned string data.
     */
    public void getBindQRCode(DeviceHandle deviceHandle, double expires, final ICallback iCallback) {
        smartManager.getBindQRCode(deviceHandle.getSmartDevice(), expires, new ResultCallback<String>() {
            @Override
            public void onResult(CallResult<String> errorConst) {
                if (iCallback == null) {
                    uSDKLogger.i("getBindQRCode callback is null,so give up this callback. ");
                    return;
                } else {
                    if (errorConst.getErrorConst() == ErrorConst.RET_USDK_OK) {
                        iCallback.onSuccess(errorConst.getData());
                    } else {
                        iCallback.onFailure(errorConst.getErrorConst().toError());
                    }
                }
            }
        });
    }
}
