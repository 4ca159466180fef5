/*
 * Sets up SDK-wide runtime hooks and keeps the list of Bluetooth state listeners. init configures
 * logging first. If ServiceContext already has a Context, it then registers the lifecycle observer
 * and the screen and Bluetooth broadcast receivers, and release removes those same three
 * registrations. Version queries are forwarded to ClientInfo. The listener list is guarded by the
 * instance lock, and readers get a copy.
 */
package com.galdarix.uhome.usdk.base.api;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.base.service.AppLifecycleObserver;
import com.galdarix.uhome.usdk.base.service.LogLevelService;
import com.galdarix.uhome.usdk.base.service.ScreenStateReceiver;
import com.galdarix.uhome.usdk.base.service.ServiceContext;
import com.galdarix.uhome.usdk.base.util.BluetoothStateReceiver;

import java.util.ArrayList;

public class ListenerRegistry {

    private ArrayList<BluetoothStateListener> listeners = new ArrayList<>();

    private static class InstanceHolder {
        private static ListenerRegistry instance = new ListenerRegistry();
    }

    private ListenerRegistry (){}

    public static ListenerRegistry getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The logger is set up before anything else, so the later steps log at the chosen level. When
     * ServiceContext has no Context yet, only logging is configured and nothing is registered.
     */
    public void init(int logLevel) {
        uSDKLogger.d("sdk init log library start!");
        // 根据参数设置日志库
        LogLevelService.getInstance().initLogger(logLevel);
        uSDKLogger.d("sdk init log library end!");

        Context context = ServiceContext.getInstance().getContext();
        if (context != null) {

            // The cast requires the stored Context to be the Application object itself, because
            // registerActivityLifecycleCallbacks exists only on Application.
            Application application = ((Application)(context));
            application.registerActivityLifecycleCallbacks(AppLifecycleObserver.getInstance());

            // One filter covers both screen-on and screen-off, so the single ScreenStateReceiver
            // instance sees both transitions.
            IntentFilter swicthingFilter = new IntentFilter();
            swicthingFilter.addAction(Intent.ACTION_SCREEN_ON);
            swicthingFilter.addAction(Intent.ACTION_SCREEN_OFF);

            context.registerReceiver(ScreenStateReceiver.getInstance(), swicthingFilter);

            IntentFilter bluetoothStateFilter = new IntentFilter();
            bluetoothStateFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

            context.registerReceiver(BluetoothStateReceiver.getInstance(), bluetoothStateFilter);
        }
    }

    /**
     * Uses the same singleton observer and receivers that init registered, since Android matches
     * unregistration by instance.
     */
    public void release() {
        Context context = ServiceContext.getInstance().getContext();
        if (context != null) {
            Application application = ((Application)(context));
            application.unregisterActivityLifecycleCallbacks(AppLifecycleObserver.getInstance());
            context.unregisterReceiver(ScreenStateReceiver.getInstance());
            context.unregisterReceiver(BluetoothStateReceiver.getInstance());
        }

    }

    /**
     * Runs the whole init sequence, including the Context registrations, not only the logger
     * change.
     */
    public void setLogLevel(int logLevel) {
        init(logLevel);
    }

    public String getVersion() {
        return getTypeVersion();
    }

    public String getTypeVersion() {
        return ClientInfo.getInstance().getTypeVersion();
    }

    public String getReleaseDate() {
        return ClientInfo.getInstance().getReleaseDate();
    }

    // BluetoothStateListener *******************************//

    public synchronized ArrayList<BluetoothStateListener> getListeners() {
        // The copy is taken under the lock, so callers can iterate it while listeners are being
        // added or removed.
        return new ArrayList<>(listeners);
    }

    public ArrayList<BluetoothStateListener> getBluetoothStateListeners() {
        return getListeners();
    }

    public void addSystemListener(BluetoothStateListener listener) {
        addListener(listener);
    }

    public void removeSystemListener(BluetoothStateListener listener) {
        removeListener(listener);
    }

    /**
     * Null is ignored. Adding the same listener twice stores it twice, so it appears twice in
     * every copy.
     */
    public synchronized void addListener(BluetoothStateListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(BluetoothStateListener listener) {
        if (listener != null) {
            // ArrayList.remove drops only the first equal entry, so a listener that was added
            // twice needs two removals.
            listeners.remove(listener);
        }
    }
}
