/*
 * Lets callers wait for a device to appear in uSDKDeviceManager, either remotely through cloud
 * notifications or locally through search results. Pending requests sit in two ExpiringMaps keyed
 * by device id or id suffix. Cloud bind and status events feed notifyRemote, and search add and
 * update events feed notifyLocal; each takes the matching entry out of its map and passes it to
 * queryDevice. queryDevice polls the device manager every 200 ms until a device of the requested
 * net type exists or the request's checker fires. An entry still waiting when its checker fires is
 * failed with ERR_USDK_TIMEOUT.
 */
package com.galdarix.uhome.usdk.net;

import android.support.annotation.NonNull;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.library.common.task.TaskChain;
import com.galdarix.uhome.control.cloud.device.CloudClient;
import com.galdarix.uhome.control.cloud.notify.CloudNotifyDispatcher;
import com.galdarix.uhome.control.cloud.notify.NoOpCloudNotifier;
import com.galdarix.uhome.search.api.DeviceListener2;
import com.galdarix.uhome.search.service.SearchService;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceNetTypeConst;
import com.galdarix.uhome.usdk.base.api.CallResult;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.util.TimedTask;
import com.galdarix.uhome.usdk.timer.TimeoutChecker;

import java.util.Set;

import static com.galdarix.uhome.usdk.api.uSDKDeviceNetTypeConst.NET_LOCAL;
import static com.galdarix.uhome.usdk.api.uSDKDeviceNetTypeConst.NET_REMOTE;
import static com.galdarix.uhome.usdk.api.uSDKErrorConst.ERR_USDK_DEVICE_NOT_FOUND;
import static com.galdarix.uhome.usdk.api.uSDKErrorConst.ERR_USDK_TIMEOUT;

public class NewDeviceFinder {

    /**
     * 5 * 1000 = 5000 ms; passed to the TimedTask constructor and used as the cut-off for
     * remaining time in onTick.
     */
    private static final long retryThresholdMs = 5 * 1000;

    /**
     * Expiry of a remote wait reports ERR_USDK_TIMEOUT to the stored callback; this runs from the
     * MainThreadQueue, as dispatched by ExpiringMap.
     */
    private ExpiringMap<String, PendingDevice> remoteWaitMap = new ExpiringMap<String, PendingDevice>() {
        @Override
        public void onExpired(String s, PendingDevice info) {
            info.callback.onFailure(ERR_USDK_TIMEOUT.toError());
            uSDKLogger.d("NewDeviceFind remote device<%s> timeout", s);
        }
    };

    private ExpiringMap<String, PendingDevice> localWaitMap = new ExpiringMap<String, PendingDevice>() {
        @Override
        public void onExpired(String s, PendingDevice info) {
            info.callback.onFailure(ERR_USDK_TIMEOUT.toError());
            uSDKLogger.d("NewDeviceFind local device<%s> timeout", s);
        }
    };

    /**
     * One pending wait: deviceId may be rewritten to the full reported id after a suffix match,
     * and the timeout checker serves both as the map's expiry check and as the deadline of the
     * later query.
     */
    private class PendingDevice {
        private String deviceId;
        private uSDKDeviceNetTypeConst netType;
        private TimeoutChecker timeout;
        private ICallback<uSDKDevice> callback;

        private PendingDevice(String deviceId, uSDKDeviceNetTypeConst netType, TimeoutChecker timeout, ICallback<uSDKDevice> callback) {
            this.deviceId = deviceId;
            this.netType = netType;
            this.timeout = timeout;
            this.callback = callback;
        }
    }

    /**
     * Each construction registers new cloud and search listeners; getInstance creates one instance
     * lazily through InstanceHolder.
     */
    protected NewDeviceFinder() {
        registerCloudListener();
        registerSearchListener();
    }

    /**
     * Treats the waiting keys as id suffixes: a key matches when the reported id ends with it,
     * e.g. key "A1B2" matches "0007A1B2". The first match in the map's iteration order is removed
     * and returned; null when none matches.
     */
    private PendingDevice findByPostfix(String postfix, ExpiringMap<String, PendingDevice> map) {
        PendingDevice info = null;
        Set<String> set = map.keySet();
        for (String keyS : set) {
            if (postfix.endsWith(keyS)) {
                info = map.remove(keyS);
                uSDKLogger.d("NewDeviceFind local device<%s> with postfix<%s>", postfix, keyS);
                break;
            }
        }
        return info;
    }

    /**
     * An exact key match wins; otherwise a suffix match is tried, and the entry's deviceId is
     * replaced with the full reported id so the query looks up the complete id. Taking the entry
     * out of the map before dispatch keeps the expiry task from also failing it.
     */
    private void notifyRemote(String devId) {
        PendingDevice info = remoteWaitMap.remove(devId);
        if (info == null) {
            info = findByPostfix(devId, remoteWaitMap);
            if (info != null) {
                info.deviceId = devId;
            }
        }
        if (info != null) {
            dispatch(info);
        }
    }

    /**
     * Same lookup as notifyRemote, done against the local wait map.
     */
    private void notifyLocal(String devId) {
        PendingDevice info = localWaitMap.remove(devId);
        if (info == null) {
            info = findByPostfix(devId, localWaitMap);
            if (info != null) {
                info.deviceId = devId;
            }
        }
        if (info != null) {
            dispatch(info);
        }
    }

    /**
     * Only registers the wait, with the checker also acting as its expiry check polled by
     * ExpiringMap. A device already known with a remote net type is only logged, not reported, so
     * the callback fires on a later cloud event or on timeout.
     */
    private void waitForRemoteDevice(final String deviceId, TimeoutChecker timeout, ICallback<uSDKDevice> callback) {

        remoteWaitMap.putWithTimeout(deviceId, new PendingDevice(deviceId, NET_REMOTE, timeout, callback), timeout);
        uSDKLogger.d("NewDeviceFind waitForNewRemoteDevice for device<%s>", deviceId);

        uSDKDevice device = uSDKDeviceManager.getSingleInstance().getDevice(deviceId);

        if (device != null) {
            if (device.isNetTypeContain(NET_REMOTE)) {
                uSDKLogger.d("NewDeviceFind waitForNewRemoteDevice for device<%s> but it already with a old exist", deviceId);
            }
        }
    }

    public static NewDeviceFinder getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static NewDeviceFinder instance = new NewDeviceFinder();
    }

    /**
     * A null netType accepts any device that is found; otherwise a device lacking that net type
     * counts as absent.
     */
    private uSDKDevice getDeviceOfType(String devId, uSDKDeviceNetTypeConst netType) {
        uSDKDevice device = uSDKDeviceManager.getSingleInstance().getDevice(devId);
        if (netType != null && device != null) {
            if (!device.isNetTypeContain(netType)) {
                device = null;
            }
        }

        return device;
    }

    /**
     * With the entry removed, neither the expiry task nor a later notification will call its
     * callback.
     */
    public void cancelRemoteWait(String devId) {
        remoteWaitMap.remove(devId);
    }

    public void cancelLocalWait(String devId) {
        localWaitMap.remove(devId);
    }

    /**
     * Blocks the calling thread, rechecking every 200 ms until the device exists with the
     * requested net type or the checker reports a timeout; returns null on timeout. The device is
     * looked up before each timeout test, so a device found right at the deadline is still
     * returned.
     */
    public uSDKDevice awaitDevice(final @NonNull String devId, final TimeoutChecker timeout, final uSDKDeviceNetTypeConst netType) {
        uSDKDevice device = null;
        while (true) {
            device = getDeviceOfType(devId, netType);
            if (device == null && !timeout.isTimeout()) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }
        return device;
    }

    private void dispatch(final PendingDevice info) {
        queryDevice(info.deviceId, info.timeout, info.netType, info.callback);
    }

    public void queryDevice(final @NonNull String devId, final TimeoutChecker timeout, final uSDKDeviceNetTypeConst netType, final ICallback<uSDKDevice> callback) {

        // wait new device 时注册的回调为 null 的话就没必要继续下面的逻辑了, 源头没意义了.
        if (callback == null) {
            return;
        }

        // An already expired checker fails at once, with the error posted to the MainThreadQueue;
        // the outcomes below are delivered on whatever thread runs the TaskChain.
        if (timeout.isTimeout()) {
            callbackError(ERR_USDK_TIMEOUT.toError(), callback);
            return;
        }

        // The first task does the blocking poll and hands its device, possibly null, to the
        // second, which turns null into ERR_USDK_DEVICE_NOT_FOUND.
        new TaskChain().enqueue(new TaskChain.Task<Void, uSDKDevice>() {
            @Override
            public uSDKDevice process(Void in) {
                return awaitDevice(devId, timeout, netType);
            }
        }).enqueueLast(new TaskChain.Task<uSDKDevice, Void>() {
            @Override
            public Void process(uSDKDevice device) {
                if (device == null) {
                    uSDKLogger.i("NewDeviceFind find device<%s> fail netType:%s", devId, netType);
                    callback.onFailure(ERR_USDK_DEVICE_NOT_FOUND.toError());
                } else {
                    uSDKLogger.d("NewDeviceFind find device<%s> success netType:%s", devId, netType);
                    callback.onSuccess(device);
                }
                return null;
            }
        }).run();
    }

    private void callbackError(final uSDKError errorConst, final ICallback<uSDKDevice> callback) {
        if (callback != null) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(errorConst);
                }
            });
        }
    }

    private void registerSearchListener() {
        // Search additions and updates both resolve local waits; removals are ignored.
        SearchService.getInstance().addListener(new DeviceListener2() {
            @Override
            public void onDeviceAdded(DeviceInfo deviceInfo) {
                notifyLocal(deviceInfo.getDeviceId());
            }

            @Override
            public void onDeviceRemoved(DeviceInfo deviceInfo, int reason) {
                //do nothing;
            }

            @Override
            public void onDeviceUpdated(DeviceInfo deviceInfo) {
                notifyLocal(deviceInfo.getDeviceId());
            }
        });

    }

    private NoOpCloudNotifier cloudListener;

    /**
     * Both a bind event and a status change resolve a remote wait for the reported id; the
     * listener is kept in a field and added to the CloudNotifyDispatcher.
     */
    private void registerCloudListener() {
        cloudListener = new NoOpCloudNotifier() {
            @Override
            public void onDeviceBound(String token, String devId, String typeId) {
                uSDKLogger.d("NewDeviceFind notifyDeviceBind devId = %s", devId);
                notifyRemote(devId);
            }

            @Override
            public void onDeviceStatusChanged(String devId, int onLine, String uplusId) {
                uSDKLogger.d("NewDeviceFind notifyCloudDeviceAdd devId = %s", devId);
                notifyRemote(devId);
            }
        };

        CloudNotifyDispatcher.getInstance().addNotifier(cloudListener);
    }

    /**
     * Each tick ends the task with no further action when less than 5000 ms remain, when no cloud
     * user exists, or when the remote wait for devId is already resolved or cancelled. Only while
     * the wait is still pending does it call release on the cloud user and end through
     * failWithTimeout. E.g. with totalTimeout 20000, a tick with 3000 ms left completes at once.
     */
    public void scheduleRetry(final String devId, final long totalTimeout) {
        final TimedTask task = new TimedTask.SimpleTimedTask<uSDKDevice>(totalTimeout, retryThresholdMs) {
            @Override
            public void onTick(long remainingTimeout) {
                if (remainingTimeout < retryThresholdMs) {
                    completeOk();
                    return;
                }

                CloudClient user = uSDKDeviceManager.getSingleInstance().getCloudUser();
                if (user == null) {
                    completeOk();
                    return;
                }

                if (!remoteWaitMap.containsKey(devId)) {
                    completeOk();
                    return;
                }

                user.release();
                failWithTimeout();
            }

            @Override
            public void onComplete(CallResult<uSDKDevice> result) {
            }
        };
        task.scheduleNext();
    }

    private void startRemoteWait(final @NonNull String devId, TimeoutChecker timeout, ICallback<uSDKDevice> callback) {
        waitForRemoteDevice(devId, timeout, callback);
    }

    /**
     * Skips the wait map and starts polling right away for a device with a local net type.
     */
    public void findDeviceLocal(final @NonNull String devId, TimeoutChecker timeout, ICallback<uSDKDevice> callback) {
        queryDevice(devId, timeout, NET_LOCAL, callback);
    }

    /**
     * The entry is stored before the immediate lookup, so a search event arriving in between still
     * finds it. Whichever of this path and notifyLocal removes the entry first reports it; on this
     * path success is called directly on the caller's thread.
     */
    public void findDeviceLocalEase(final @NonNull String devId, TimeoutChecker timeout, ICallback<uSDKDevice> callback) {
        localWaitMap.putWithTimeout(devId, new PendingDevice(devId, NET_LOCAL, timeout, callback), timeout);
        uSDKLogger.d("NewDeviceFind findDeviceLocalEase put device<%s> to wait map", devId);

        uSDKDevice device = getDeviceOfType(devId, NET_LOCAL);

        if (device != null) {
            PendingDevice info = localWaitMap.remove(devId);
            if (info != null) {
                uSDKLogger.d("NewDeviceFind findDeviceLocalEase direct gotDevice<%s> ", devId);
                info.callback.onSuccess(device);
            }
        }
    }

    /**
     * The deadline is fixed when the checker is built: a timeout of 30000 created at time T
     * expires once the clock passes T + 30000. needRetryReq adds scheduleRetry with the same total
     * timeout.
     */
    public void findDevice(final @NonNull String devId, final long timeout, boolean needRetryReq, final ICallback<uSDKDevice> callback) {
        TimeoutChecker timeout1 = new TimeoutChecker() {

            long deadline = timeout + System.currentTimeMillis();

            @Override
            public boolean isTimeout() {
                return System.currentTimeMillis() > deadline;
            }
        };

        startRemoteWait(devId, timeout1, callback);

        if (needRetryReq) {
            scheduleRetry(devId, timeout);
        }
    }
}
