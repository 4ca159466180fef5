/*
 * Shared store for SDK-wide settings that setters fill and other services read; for example,
 * CloudService reads the token and NetworkMonitor reads the context. Fields are volatile so a
 * value set on one thread is seen on others. Only setToken goes further, telling the registered
 * TokenObservers of Key.TOKEN the old and the new token.
 */
package com.galdarix.uhome.usdk.base.service;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Process-wide values of the SDK: the application context, app credentials, client id, user
 * token and id, and the gateway domain. Observers hear when the token changes.
 */
public class ServiceContext {

    public enum Key {
        TOKEN
    }

    /**
     * Told of a change of the value under its key.
     */
    public abstract static class TokenObserver<T> {
        /**
         * Each observer listens to one key, and setToken calls only those whose key is TOKEN.
         */
        private final Key key;

        public TokenObserver(Key key) {
            this.key = key;
        }

        public Key getKey() {
            return key;
        }

        public abstract void onChanged(T oldValue, T newValue);
    }

    private static final ServiceContext INSTANCE = new ServiceContext();

    private volatile Context context;
    private volatile String appId;
    private volatile String appKey;
    private volatile String clientId;
    private volatile String localClientId;
    private volatile String token;
    private volatile String userId;
    private volatile String gatewayDomain;

    /**
     * Guarded by its own lock in addObserver, removeObserver and setToken's copy step.
     */
    private final ArrayList<TokenObserver> observers = new ArrayList<>();

    private ServiceContext() {
    }

    public static ServiceContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        // The application context is kept rather than a passed Activity, so this long-lived object
        // holds no Activity; if getApplicationContext gives null, the given context is kept as is.
        this.context = context == null ? null : context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * The client id set by the app, else one made once for this process.
     */
    public synchronized String getLocalClientId() {
        // A client id set by the app always wins; once clientId is empty again, the id generated
        // earlier, if any, comes back.
        if (!TextUtils.isEmpty(clientId)) {
            return clientId;
        }
        if (localClientId == null) {
            // Synchronization means only one id is generated; a random UUID without its four
            // dashes is 32 hex characters.
            localClientId = UUID.randomUUID().toString().replace("-", "");
        }
        return localClientId;
    }

    public String getToken() {
        return token;
    }

    /**
     * Observers of Key.TOKEN are told when the value differs from the old one.
     */
    @SuppressWarnings("unchecked")
    public void setToken(String token) {
        String old = this.token;
        this.token = token;
        // The new value is stored before this check. TextUtils.equals counts null as equal to
        // null, so setting null twice notifies nobody.
        if (TextUtils.equals(old, token)) {
            return;
        }
        ArrayList<TokenObserver> copy;
        synchronized (observers) {
            // Observers are called on a copy, outside the lock, so one of them may add or remove
            // observers in onChanged without a ConcurrentModificationException.
            copy = new ArrayList<>(observers);
        }
        for (TokenObserver observer : copy) {
            if (observer.getKey() == Key.TOKEN) {
                observer.onChanged(old, token);
            }
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGatewayDomain() {
        return gatewayDomain;
    }

    public void setGatewayDomain(String gatewayDomain) {
        this.gatewayDomain = gatewayDomain;
    }

    /**
     * BSSID of the Wi-Fi the phone is on, or null.
     */
    public String getWifiBssid() {
        // The volatile field is read once, so the null check and the later use see the same
        // context.
        Context ctx = context;
        if (ctx == null) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info == null ? null : info.getBSSID();
    }

    public void addObserver(TokenObserver observer) {
        // Null is ignored, and an observer added twice hears each change twice.
        if (observer != null) {
            synchronized (observers) {
                observers.add(observer);
            }
        }
    }

    public void removeObserver(TokenObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }
}
