/*
 * Keeps an in-memory record, per user token, of the device IDs that have been given a device
 * token. Every outcome is reported later through MainThreadQueue. bindGateway and connectDevice
 * both go through obtainToken, which creates an entry on first use and reuses it afterwards.
 * bindGatewayDevice deletes one device entry, and bindGatewayToken copies a user's entries out.
 * All access to bindings happens inside synchronized(bindings), so calls may come from any thread.
 * The Context arguments are never read, and every call reports RET_USDK_OK.
 */
package com.galdarix.uhome.control.base.service;

import android.content.Context;
import android.text.TextUtils;

import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.uhome.control.base.device.BindCallback;
import com.galdarix.uhome.control.base.device.ConnectCallback;
import com.galdarix.uhome.control.base.device.TokenCallback;
import com.galdarix.uhome.control.base.json.DeviceTokenInfo;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 设备授权：按用户令牌记录已授权的设备和各自的设备令牌。结果都在主线程回调。
 */
public class GatewayManager {

    private static class InstanceHolder {
        private static GatewayManager instance = new GatewayManager();
    }

    public static GatewayManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 用户令牌 -> (设备ID -> 设备令牌)
     */
    private final Map<String, LinkedHashMap<String, String>> bindings = new LinkedHashMap<>();

    /**
     * Private, so the only instance is the one InstanceHolder creates.
     */
    private GatewayManager() {
    }

    /**
     * 授权设备给用户。
     */
    public void bindGateway(Context context, String userToken, String deviceId, final BindCallback callback) {
        // The token is not returned here; recording it is what matters. A later connectDevice or
        // bindGatewayToken for the same pair yields that same value.
        obtainToken(userToken, deviceId);
        post(callback, ErrorConst.RET_USDK_OK);
    }

    /**
     * 授权设备并取得设备令牌。
     */
    public void connectDevice(Context context, String userToken, String deviceId, final ConnectCallback callback) {
        // token is final so the Runnable can capture it. It is read under the lock and is an
        // immutable String.
        final String token = obtainToken(userToken, deviceId);
        if (callback != null) {
            // The token is delivered on the main thread, not the calling thread. A null callback
            // still records the token.
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(ErrorConst.RET_USDK_OK, token);
                }
            });
        }
    }

    /**
     * 取消用户对设备的授权。
     */
    public void bindGatewayDevice(Context context, String userToken, String deviceId, ErrorCallback callback) {
        // An unknown user token or device ID is not an error: nothing is removed and RET_USDK_OK
        // is still posted. The user's map stays in bindings even when it becomes empty.
        synchronized (bindings) {
            LinkedHashMap<String, String> devices = bindings.get(userToken);
            if (devices != null) {
                devices.remove(deviceId);
            }
        }
        post(callback, ErrorConst.RET_USDK_OK);
    }

    /**
     * 用户已授权的全部设备令牌。
     */
    public void bindGatewayToken(Context context, String userToken, final TokenCallback callback) {
        // Entries are copied into a new list while the lock is held, so the callback later works
        // from a snapshot and never iterates the shared map on the main thread.
        final ArrayList<DeviceTokenInfo> infos = new ArrayList<>();
        synchronized (bindings) {
            LinkedHashMap<String, String> devices = bindings.get(userToken);
            if (devices != null) {
                // LinkedHashMap keeps insertion order, so tokens come out in the order devices
                // were first bound. Removing a device and binding it again moves it to the end
                // with a new token.
                for (Map.Entry<String, String> entry : devices.entrySet()) {
                    infos.add(new DeviceTokenInfo(entry.getKey(), entry.getValue()));
                }
            }
        }
        if (callback != null) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    // An unknown user yields an empty array, never null.
                    callback.onResult(ErrorConst.RET_USDK_OK, infos.toArray(new DeviceTokenInfo[0]));
                }
            });
        }
    }

    /**
     * Returns the existing token for the pair or creates one. Lookup and insert happen in one
     * synchronized block, so two concurrent callers cannot end up with different tokens for the
     * same device.
     */
    private String obtainToken(String userToken, String deviceId) {
        synchronized (bindings) {
            LinkedHashMap<String, String> devices = bindings.get(userToken);
            if (devices == null) {
                devices = new LinkedHashMap<>();
                bindings.put(userToken, devices);
            }
            String token = devices.get(deviceId);
            // An empty stored string counts as absent and is replaced, the same as a missing
            // entry.
            if (TextUtils.isEmpty(token)) {
                // Removing the dashes from a random UUID leaves 32 hex characters. For example,
                // 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000.
                token = UUID.randomUUID().toString().replace("-", "");
                devices.put(deviceId, token);
            }
            return token;
        }
    }

    /**
     * Shared by bindGateway and bindGatewayDevice. A null callback skips posting; otherwise the
     * error reaches the callback on the main thread instead of the calling thread.
     */
    private void post(final ErrorCallback callback, final ErrorConst error) {
        if (callback != null) {
            MainThreadQueue.startDrain().enqueue(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(error);
                }
            });
        }
    }
}
