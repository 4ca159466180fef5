/*
 * Tracks foreground state by counting activities between onActivityStarted and onActivityStopped.
 * Only the steps from 0 to 1 and from 1 to 0 count as a change; the other lifecycle callbacks are
 * ignored.
 */
package com.galdarix.uhome.usdk.base.service;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.base.api.BluetoothStateListener;
import com.galdarix.uhome.usdk.base.api.ListenerRegistry;

/**
 * Counts started activities; when the app comes to the foreground or goes to the background, the
 * listeners of ListenerRegistry hear onForegroundChanged.
 */
public class AppLifecycleObserver implements Application.ActivityLifecycleCallbacks {

    private static final AppLifecycleObserver INSTANCE = new AppLifecycleObserver();

    /**
     * Number of activities started and not yet stopped; it is read and written only under this
     * object's lock.
     */
    private int started;

    private AppLifecycleObserver() {
    }

    public static AppLifecycleObserver getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isForeground() {
        return started > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean changed;
        synchronized (this) {
            // For example: A starts (0 to 1, foreground), B starts (1 to 2, no change), A stops (2
            // to 1), B stops (1 to 0, background).
            changed = started++ == 0;
        }
        // Listeners run after the lock is released, so slow listeners do not hold the lock that
        // isForeground callers need.
        if (changed) {
            notifyForeground(true);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        boolean changed;
        synchronized (this) {
            // The started > 0 guard keeps the count from dropping below zero when a stop arrives
            // without a matching start having been seen.
            changed = started > 0 && --started == 0;
        }
        if (changed) {
            notifyForeground(false);
        }
    }

    private void notifyForeground(boolean isForeground) {
        uSDKLogger.d("app foreground changed: %s", isForeground);
        for (BluetoothStateListener listener : ListenerRegistry.getInstance().getListeners()) {
            listener.onForegroundChanged(isForeground);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
