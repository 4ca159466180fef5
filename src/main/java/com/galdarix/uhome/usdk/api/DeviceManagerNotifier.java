/*
 * Delivers device-list, bind, unbind and cloud-connection events on the main thread to the
 * listener that uSDKDeviceManager holds. Each notify method wraps its listener call in a
 * ListenerCall and passes it to post, which enqueues a Runnable on MainThreadQueue. The listener
 * is looked up only when that Runnable runs, so a listener set or cleared in the meantime decides
 * who gets the event. When no listener is present, the event is logged by name and dropped.
 * Business messages and invalid tokens never reach the listener and are only logged.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceManagerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 在主线程把设备列表,绑定和云连接状态的变化交给uSDKDeviceManager的IuSDKDeviceManagerListener
 */
public class DeviceManagerNotifier {

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization guarantees this happens once across threads.
     */
    private static class InstanceHolder {
        private static final DeviceManagerNotifier instance = new DeviceManagerNotifier();
    }

    public static DeviceManagerNotifier getInstance() {
        return InstanceHolder.instance;
    }

    private interface ListenerCall {
        void call(IuSDKDeviceManagerListener listener);
    }

    /**
     * The event name is used only to label the log line written when no listener is registered.
     */
    private void post(final String event, final ListenerCall call) {
        MainThreadQueue.startDrain().enqueue(new Runnable() {
            @Override
            public void run() {
                // The listener is read at run time on the main thread, not at notify time.
                IuSDKDeviceManagerListener listener = uSDKDeviceManager.getSingleInstance().getDeviceManagerListener();
                if (listener == null) {
                    uSDKLogger.d("%s without device manager listener", event);
                    return;
                }
                call.call(listener);
            }
        });
    }

    public void notifyDevicesAdded(List<uSDKDevice> devices) {
        // Null or empty lists return before posting, so the listener never gets an empty add or
        // remove event.
        if (devices == null || devices.isEmpty()) {
            return;
        }
        // The copy fixes the contents at notify time, so later changes to the caller's list do not
        // reach the listener, which runs later on the main thread.
        final List<uSDKDevice> list = new ArrayList<uSDKDevice>(devices);
        post("onDevicesAdd", new ListenerCall() {
            @Override
            public void call(IuSDKDeviceManagerListener listener) {
                listener.onDevicesAdd(list);
            }
        });
    }

    public void notifyDevicesRemoved(List<uSDKDevice> devices) {
        if (devices == null || devices.isEmpty()) {
            return;
        }
        final List<uSDKDevice> list = new ArrayList<uSDKDevice>(devices);
        post("onDevicesRemove", new ListenerCall() {
            @Override
            public void call(IuSDKDeviceManagerListener listener) {
                listener.onDevicesRemove(list);
            }
        });
    }

    public void notifyDeviceBound(String token, final String deviceId) {
        post("onDeviceBind", new ListenerCall() {
            @Override
            public void call(IuSDKDeviceManagerListener listener) {
                listener.onDeviceBind(deviceId);
            }
        });
    }

    public void notifyDeviceUnbound(String token, final String deviceId) {
        post("onDeviceUnBind", new ListenerCall() {
            @Override
            public void call(IuSDKDeviceManagerListener listener) {
                listener.onDeviceUnBind(deviceId);
            }
        });
    }

    public void notifyCloudStateChanged(final uSDKCloudConnectionState state) {
        post("onCloudConnectionStateChange", new ListenerCall() {
            @Override
            public void call(IuSDKDeviceManagerListener listener) {
                listener.onCloudConnectionStateChange(state);
            }
        });
    }

    /**
     * The listener has no business-message event; the code is logged.
     */
    public void notifyBusinessMessage(String message) {
        uSDKLogger.d("cloud business message %s", message);
    }

    /**
     * The listener has no invalid-token event; the token is logged.
     */
    public void notifyInvalidToken(String token) {
        uSDKLogger.w("cloud reports invalid token %s", token);
    }
}
