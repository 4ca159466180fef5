/*
 * Implements the listener's five network callbacks as empty methods, so a subclass overrides only
 * the events it needs.
 */
package com.galdarix.library.common.util;

public class NetworkStateAdapter implements INetWorkStateListener {
    @Override
    public void onConnectToWifi() {
    }

    @Override
    public void onSwitchWifi() {

    }

    @Override
    public void onConnectToETHERNET() {

    }

    @Override
    public void onNetWorkDisConnect() {

    }

    @Override
    public void onNetWorkApEnable() {

    }
}
