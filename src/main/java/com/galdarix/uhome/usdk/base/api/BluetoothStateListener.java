/*
 * Every hook defaults to doing nothing except onBluetoothStateChanged, which forwards to
 * onStateChanged, so overriding either one receives the Bluetooth switch; overriding the former
 * without calling super skips the latter.
 */
package com.galdarix.uhome.usdk.base.api;

/**
 * Listener of the phone's Bluetooth switch and of the app going to the foreground or background.
 * Implementations override the methods they need.
 */
public abstract class BluetoothStateListener {

    public void onBluetoothStateChanged(boolean enable) {
        onStateChanged(enable);
    }

    public void onStateChanged(boolean enable) {
    }

    public void onForegroundChanged(boolean isForeground) {
    }
}
