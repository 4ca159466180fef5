/*
 * Callback for each progress step reported during a BLE Wi-Fi configuration.
 */
package com.galdarix.uhome.ble.user.notifier;

/**
 * Progress of a BLE Wi-Fi configuration: request sn, state (1003 = done) and error.
 */
public interface ConfigProcessListener {

    void onConfigProcess(int sn, int state, int error);
}
