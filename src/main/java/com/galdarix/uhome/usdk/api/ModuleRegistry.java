/*
 * Gates device events on whether startSDK has registered an initializer, and delivers them on the
 * main thread. Per-device events go through post, which drops them when nothing is registered or
 * the device is null, then reads that device's own listener when the Runnable runs. Device-list
 * events are filtered by type and forwarded to DeviceManagerNotifier, which makes its own
 * main-thread hop. The cloud session's domain and token are stored and cleared apart from the
 * initializer, so unregister and unregisterAll reset different state.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 模块注册表: startSDK注册默认模块,connectToGateway记下云会话。设备事件在主线程交给设备的监听,
 * 设备列表事件交给{@link DeviceManagerNotifier}。未注册模块时(SDK未启动)事件被丢弃。
 */
public class ModuleRegistry {

    /**
     * Non-null exactly while a module set is registered; isRegistered looks only at this field,
     * not at domain or token.
     */
    private DefaultModuleInitializer initializer;
    private String domain;
    private String token;

    private static class InstanceHolder {
        private static final ModuleRegistry instance = new ModuleRegistry();
    }

    public static ModuleRegistry getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Every state change and isRegistered synchronize on this instance, so a registration made on
     * one thread is visible to a notify call on another.
     */
    public synchronized void register(DefaultModuleInitializer initializer) {
        this.initializer = initializer;
    }

    public synchronized void register(String domain, String token) {
        this.domain = domain;
        this.token = token;
    }

    public synchronized void unregister() {
        this.initializer = null;
    }

    /**
     * 反注册云会话的上下行处理
     */
    public synchronized void unregisterAll() {
        // Only the session fields are cleared and the initializer stays, so device events keep
        // being delivered after this call.
        this.domain = null;
        this.token = null;
    }

    private synchronized boolean isRegistered() {
        return initializer != null;
    }

    private interface ListenerCall {
        void call(IuSDKDeviceListener listener);
    }

    private void post(final uSDKDevice device, final ListenerCall call) {
        // Registration is checked on the caller's thread at post time, so an event posted just
        // before unregister still runs on the main thread afterwards.
        if (!isRegistered() || device == null) {
            return;
        }
        MainThreadQueue.startDrain().enqueue(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the Runnable runs, so a listener set between posting
                // and running gets the event, and one cleared in between does not.
                IuSDKDeviceListener listener = device.getDeviceListener();
                if (listener == null) {
                    uSDKLogger.d("device <%s> has no listener", device.getDeviceId());
                    return;
                }
                call.call(listener);
            }
        });
    }

    public void notifyDeviceStatusChanged(final uSDKDevice device, final uSDKDeviceStatusConst status, final int errorNo) {
        post(device, new ListenerCall() {
            @Override
            public void call(IuSDKDeviceListener listener) {
                listener.onDeviceOnlineStatusChange(device, status, errorNo);
            }
        });
    }

    public void notifyAttributesChanged(final uSDKDevice device, final List<uSDKDeviceAttribute> attributes) {
        post(device, new ListenerCall() {
            @Override
            public void call(IuSDKDeviceListener listener) {
                listener.onDeviceAttributeChange(device, attributes);
            }
        });
    }

    public void notifyAlarmsChanged(final uSDKDevice device, final List<uSDKDeviceAlarm> alarms) {
        post(device, new ListenerCall() {
            @Override
            public void call(IuSDKDeviceListener listener) {
                listener.onDeviceAlarm(device, alarms);
            }
        });
    }

    public void notifySubDeviceListChanged(final uSDKDevice device, final ArrayList<uSDKDevice> subDevices) {
        post(device, new ListenerCall() {
            @Override
            public void call(IuSDKDeviceListener listener) {
                listener.onSubDeviceListChange(device, subDevices);
            }
        });
    }

    public void notifyBaseInfoChanged(List<uSDKDevice> devices) {
        // devices must be non-null or the loop throws; each device gets its own posted Runnable,
        // and null entries are dropped by post.
        for (final uSDKDevice device : devices) {
            post(device, new ListenerCall() {
                @Override
                public void call(IuSDKDeviceListener listener) {
                    listener.onDeviceBaseInfoChange(device);
                }
            });
        }
    }

    /**
     * 设备加入列表;types为空时不按类型过滤
     */
    public void notifyDevicesAdded(List<uSDKDevice> devices, uSDKDeviceTypeConst[] types) {
        // While unregistered, the list is neither filtered nor forwarded.
        if (isRegistered()) {
            DeviceManagerNotifier.getInstance().notifyDevicesAdded(filter(devices, types));
        }
    }

    public void notifyDevicesRemoved(List<uSDKDevice> devices) {
        if (isRegistered()) {
            // Removals skip type filtering, so every removed device is reported regardless of
            // types.
            DeviceManagerNotifier.getInstance().notifyDevicesRemoved(devices);
        }
    }

    private List<uSDKDevice> filter(List<uSDKDevice> devices, uSDKDeviceTypeConst[] types) {
        // Null or empty types returns the same list object rather than a copy;
        // DeviceManagerNotifier makes the copy before posting.
        if (types == null || types.length == 0) {
            return devices;
        }
        List<uSDKDevice> result = new ArrayList<uSDKDevice>();
        // With non-empty types, devices must be non-null. A device is kept if any entry matches,
        // and break keeps it from being added twice: types holding ALL_TYPE keep every device,
        // while types holding only X keep just the devices whose getType() is X, in their original
        // order.
        for (uSDKDevice device : devices) {
            for (uSDKDeviceTypeConst type : types) {
                if (type == uSDKDeviceTypeConst.ALL_TYPE || type == device.getType()) {
                    result.add(device);
                    break;
                }
            }
        }
        return result;
    }
}
