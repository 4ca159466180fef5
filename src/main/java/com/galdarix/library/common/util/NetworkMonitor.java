/*
 * Keeps one receiver for connectivity broadcasts and turns them into five listener events. Adding
 * the first listener registers it with the given Context and removing the last unregisters it.
 * onReceive compares the active network with lastSSID, the last identity seen, so repeated
 * broadcasts for the same Wi-Fi produce no event; a lost connection is rechecked up to three
 * times, one second apart, before listeners hear of it. Events go out through notify over a copy
 * of the listener list.
 */
package com.galdarix.library.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;

import java.util.ArrayList;

public class NetworkMonitor extends BroadcastReceiver {

    private ConnectivityManager manager;
    /**
     * Last network identity: the SSID-BSSID string for Wi-Fi, or the markers ETHERNET, ap_mode and
     * MONET; null or empty means nothing seen yet.
     */
    private String lastSSID;
    private ArrayList<INetWorkStateListener> mINetWorkStateListeners = new ArrayList<INetWorkStateListener>();
    /**
     * Consecutive failed checks since the last connected or access-point state, which both reset
     * it to 0.
     */
    private int wifiShake = 0;
    private final static int WIFI_SHAKE_ENDURANCE_NUMBER = 3;
    private final static long WIFI_SHAKE_AVOID_TIME = 1000;

    public static NetworkMonitor getSingleInstance() {
        return SingletonHolder.instance;
    }


    private static class SingletonHolder {
        private static NetworkMonitor instance = new NetworkMonitor();
    }

    private void registerNetworkReceiver(Context context) {
        if (context == null) {
            uSDKLogger.e("registerNetworkReceiver error context is null");
            return;
        }
        // Registration happens only when an add leaves exactly one listener, so the first listener
        // registers the receiver and later adds skip it.
        if (mINetWorkStateListeners.size() == 1) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(this, intentFilter);
        }
    }

    private void unRegisterNetworkReceiver(Context context) {
        if (context == null) {
            uSDKLogger.e("unRegisterNetworkReceiver error context is null");
            return;
        }
        // The receiver is unregistered only once the last listener leaves, and the Context passed
        // should be the one it was registered with.
        if (mINetWorkStateListeners.size() == 0) {
            context.unregisterReceiver(this);
        }
    }

    public synchronized void addNetworkListener(Context context, INetWorkStateListener listener) {
        if (listener != null) {
            mINetWorkStateListeners.add(listener);
        }
        registerNetworkReceiver(context);
    }

    public synchronized void rmNetworkListener(Context context, INetWorkStateListener listener) {
        // Unregistration is attempted only when the listener really was in the list, so removing
        // an unknown listener does nothing.
        if (listener != null && mINetWorkStateListeners.remove(listener)) {
            unRegisterNetworkReceiver(context);
        }
    }

    private synchronized ArrayList<INetWorkStateListener> getListenerList() {
        // Dispatch iterates this copy, so a listener may add or remove listeners inside a callback
        // without disturbing the loop.
        return new ArrayList<>(mINetWorkStateListeners);
    }

    private ConnectivityManager getConnectivityManager(Context context) {
        if (manager == null) {
            manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return manager;
    }

    private INetWorkStateListener notify = new INetWorkStateListener() {
        @Override
        public void onConnectToWifi() {
            logD("notify onConnectToWifi");
            for (INetWorkStateListener listener : getListenerList()) {
                if (listener != null) {
                    listener.onConnectToWifi();
                }
            }
        }

        @Override
        public void onSwitchWifi() {
            logD("notify onSwitchWifi");
            for (INetWorkStateListener listener : getListenerList()) {
                if (listener != null) {
                    listener.onSwitchWifi();
                }
            }
        }

        @Override
        public void onConnectToETHERNET() {
            logD("notify onConnectToETHERNET");
            for (INetWorkStateListener listener : getListenerList()) {
                if (listener != null) {
                    listener.onConnectToETHERNET();
                }
            }
        }

        @Override
        public void onNetWorkDisConnect() {
            logD("notify onNetWorkDisConnect");
            for (INetWorkStateListener listener : getListenerList()) {
                if (listener != null) {
                    listener.onNetWorkDisConnect();
                }
            }
        }

        @Override
        public void onNetWorkApEnable() {
            logD("notify onNetWorkApEnable");
            for (INetWorkStateListener listener : getListenerList()) {
                if (listener != null) {
                    listener.onNetWorkApEnable();
                }
            }
        }
    };

    @Override
    public void onReceive(final Context context, final Intent intent) {

        ConnectivityManager connectivityManager = getConnectivityManager(context);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
            logD("networkInfo:" + networkInfo.getTypeName());
            wifiShake = 0;
            String newSSID = getSSIDIInfo(context);
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    logD("network name new-%s old-%s", newSSID, lastSSID);
                    // Only a null or empty lastSSID, at start or after a confirmed disconnect,
                    // gives onConnectToWifi; after ETHERNET, ap_mode or MONET, joining Wi-Fi
                    // reports onSwitchWifi, and the same SSID-BSSID as before reports nothing.
                    if (TextUtils.isEmpty(lastSSID)) {
                        lastSSID = newSSID;
                        notify.onConnectToWifi();
                    } else if (!lastSSID.equals(newSSID)) {
                        lastSSID = newSSID;
                        notify.onSwitchWifi();
                    }
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    lastSSID = "ETHERNET";
                    notify.onConnectToETHERNET();
                    break;
                default:
                    // Other connected types, such as mobile data, report onNetWorkDisConnect
                    // unless the device is a hotspot or lastSSID already equals the current Wi-Fi
                    // identity.
                    if (NetworkUtil.isWifiApEnabled(context)) {
                        logD("wifi ap enabled");
                        lastSSID = "ap_mode";
                        notify.onNetWorkApEnable();
                    } else {
                        logD("change  new ssid = " + newSSID + " last ssid = " + lastSSID);
                        if (!TextUtils.isEmpty(lastSSID)
                                && lastSSID.equals(newSSID)) {
                            logD("change to MONET but continue search");
                        } else {
                            lastSSID = "MONET";//LAN or other
                            logD("change to MONET so stop search");
                            notify.onNetWorkDisConnect();
                        }
                    }
                    break;
            }
        } else {
            if (NetworkUtil.isWifiApEnabled(context)) {
                logD("wifi ap enabled");
                lastSSID = "ap_mode";
                wifiShake = 0;
                notify.onNetWorkApEnable();
            } else {
                logD("net broken wifiShake value = " + wifiShake + " ssid = " + getSSIDIInfo(context));
                // 短暂断网时延迟重试，避免网络抖动
                if (wifiShake < WIFI_SHAKE_ENDURANCE_NUMBER) {
                    wifiShake++;
                    // Posted to the main looper, so the recheck runs on the main thread whichever
                    // thread delivered the broadcast.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onReceive(context, intent);
                        }
                    }, WIFI_SHAKE_AVOID_TIME);
                } else {
                    lastSSID = null;
                    wifiShake = 0;
                    notify.onNetWorkDisConnect();
                }
            }
        }

    }

    void logD(String log, Object... args) {
        // Empty module names send the prefixed text straight through as the format string, with
        // args as its values.
        uSDKLogger.d("", "", "NetworkMonitor " + log, args);
    }

    private String getSSIDIInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Combining SSID and BSSID means moving to another access point of the same network still
        // counts as a Wi-Fi switch.
        return wifiInfo != null ? wifiInfo.getSSID() + "-" + wifiInfo.getBSSID() : "NULL_WIFI_INFO";
    }
    
    public boolean isNetworkAvailable(Context context) {
        boolean result = true;
        // result starts true, so a null Context reports the network as available; otherwise only
        // the active network's presence and isAvailable are checked, not isConnected.
        if (context != null) {
            ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cManager.getActiveNetworkInfo();
            if (null == info || !info.isAvailable()) {
                uSDKLogger.i("Network error");
                result = false; // 无网络
            }
        }
        

        return result;
        
    }
}
