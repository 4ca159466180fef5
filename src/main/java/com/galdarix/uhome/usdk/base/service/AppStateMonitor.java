/*
 * Thin wrapper that reads AppLifecycleObserver's foreground count and keeps no state of its own.
 */
package com.galdarix.uhome.usdk.base.service;

/**
 * Whether the app is in the foreground, as AppLifecycleObserver counts it.
 */
public class AppStateMonitor {

    private static final AppStateMonitor INSTANCE = new AppStateMonitor();

    public static AppStateMonitor getInstance() {
        return INSTANCE;
    }

    public boolean isForeground() {
        return AppLifecycleObserver.getInstance().isForeground();
    }
}
