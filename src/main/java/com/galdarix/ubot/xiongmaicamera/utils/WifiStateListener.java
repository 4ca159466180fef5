/*
 * Callback for network state changes, plus integer codes for disconnected, connecting and
 * connected states.
 */
package com.galdarix.ubot.xiongmaicamera.utils;

import android.net.NetworkInfo;

public interface WifiStateListener {
    final static int DISCONNECT = 0;
    final static int CONNECTING = 1;
    final static int CONNECTED = 2;
    void onNetWorkState(NetworkInfo.State state,int networkType,String subtypeName);
}
