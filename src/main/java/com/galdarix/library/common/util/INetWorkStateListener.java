/*
 * Callback interface with one method per network event: Wi-Fi connect or switch, Ethernet connect,
 * disconnect and hotspot enabled.
 */
package com.galdarix.library.common.util;

/**
 * Told by NetworkMonitor how the phone's network changed.
 */
public interface INetWorkStateListener {
    void onConnectToWifi();

    void onSwitchWifi();

    void onConnectToETHERNET();

    void onNetWorkDisConnect();

    void onNetWorkApEnable();
}
