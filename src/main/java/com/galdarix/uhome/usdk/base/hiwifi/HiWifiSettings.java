/*
 * Holds router access settings: a client id taken from the device MAC, the router MAC last
 * reported, and client secrets stored per router MAC in the private preferences file iot and
 * mirrored in memory. Secret reads and writes use the current router MAC as key, so setRouterMac
 * must come first.
 */
package com.galdarix.uhome.usdk.base.hiwifi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.MacAddressUtil;
import com.galdarix.uhome.usdk.base.service.ServiceContext;

import java.util.HashMap;
import java.util.Map;

/**
 * HiWifi 路由器设置
 */
public class HiWifiSettings {

    private String clientId;

    private String routerMac;

    private Map<String, String> clientSecrets;

    private SharedPreferences preferences;

    /**
     * Without a service context, the client id and preferences stay unset.
     */
    public HiWifiSettings() {
        Context context = ServiceContext.getInstance().getContext();
        if (context != null) {
            setClientId(MacAddressUtil.getMacAddress(context));
            loadPreferences(context.getSharedPreferences("iot", Context.MODE_PRIVATE));
        }
    }

    public static HiWifiSettings getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static HiWifiSettings instance = new HiWifiSettings();
    }

    public String getAppId() {
        return "YOUR_APP_ID";
    }

    public String getAppName() {
        return "YOUR_APP_NAME";
    }

    public String getAppSecret() {
        return "YOUR_APP_SECRET";
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getRouterMac() {
        return routerMac;
    }

    /**
     * 设置路由器Mac
     */
    public void setRouterMac(String searchedMac) {
        uSDKLogger.d("save router mac <%s>", searchedMac);
        this.routerMac = searchedMac;
    }

    /**
     * 获取当前路由器的clientSecret
     *
     * @return 返回当前路由器的clientSecret或null
     */
    public String getClientSecret() {
        // Returns null when nothing is loaded or the current router MAC has no entry.
        return clientSecrets == null ? null : clientSecrets.get(routerMac);
    }

    @SuppressLint("ApplySharedPref")
    public synchronized void saveClientSecret(final String clientSecret) {
        if (clientSecrets == null) {
            clientSecrets = new HashMap<String, String>();
        }
        // A null or empty secret deletes the router's entry in memory and on disk; commit writes
        // synchronously before returning.
        if (TextUtils.isEmpty(clientSecret)) {
            clientSecrets.remove(routerMac);
            preferences.edit().remove(routerMac).commit();
        } else {
            clientSecrets.put(routerMac, clientSecret);
            preferences.edit().putString(routerMac, clientSecret).commit();
        }
    }


    @SuppressWarnings("unchecked")
    public void loadPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
        // Loads every stored entry as the secret map, treating each key as a router MAC.
        clientSecrets = (Map<String, String>) preferences.getAll();
    }
}
