/*
 * Abstract listener with a static registry. notifyUserChanged is package-private, and the shown
 * caller is HandleHolder.setHandle.
 */
package com.galdarix.uhome.control.base.service;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 云用户（native 句柄）变化的监听者。
 */
public abstract class UserChangeListener {

    private static final CopyOnWriteArrayList<UserChangeListener> listeners = new CopyOnWriteArrayList<>();

    public static void register(UserChangeListener listener) {
        if (listener != null) {
            // addIfAbsent skips a listener already present by equals, so registering twice does
            // not double notifications. null is ignored.
            listeners.addIfAbsent(listener);
        }
    }

    static void notifyUserChanged(long user) {
        // The copy-on-write list iterates a snapshot, so a listener registered during a
        // notification is first called on the next change.
        for (UserChangeListener listener : listeners) {
            listener.onUserChanged(user);
        }
    }

    public abstract void onUserChanged(long user);
}
