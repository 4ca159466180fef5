/*
 * Stand-in for the Xiongmai camera SDK's FunSupport (the vendor's device hub over the native
 * FunSDK, served by no registry): the process-wide instance, its listeners and the requests the
 * ubot screens make. The cameras it reaches are the simulated ones of the com.lib.FunSDK
 * stand-in; results reach the listeners on the main thread, as the SDK's handler delivers them.
 */
package com.galdarix.ubot.xiongmaicamera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lib.FunSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FunSupport {

    private static FunSupport mInstance;

    private Context mContext;
    private FunLoginType mLoginType = FunLoginType.LOGIN_BY_INTENTT;
    private final List<OnFunDeviceListener> mDeviceListeners = new CopyOnWriteArrayList<>();
    private final List<OnFunDeviceOptListener> mOptListeners = new CopyOnWriteArrayList<>();
    private final List<OnFunDeviceWiFiConfigListener> mWiFiConfigListeners = new CopyOnWriteArrayList<>();
    private final List<FunDevice> mLanDevices = new ArrayList<>();
    private Handler mHandler;
    private Runnable mQuickConfig;

    private FunSupport() {
    }

    public static synchronized FunSupport getInstance() {
        if (mInstance == null) {
            mInstance = new FunSupport();
        }
        return mInstance;
    }

    public void init(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    private Handler handler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    public void registerOnFunDeviceListener(OnFunDeviceListener l) {
        if (!mDeviceListeners.contains(l)) {
            mDeviceListeners.add(l);
        }
    }

    public void registerOnFunDeviceOptListener(OnFunDeviceOptListener l) {
        if (!mOptListeners.contains(l)) {
            mOptListeners.add(l);
        }
    }

    public void registerOnFunDeviceWiFiConfigListener(OnFunDeviceWiFiConfigListener l) {
        if (!mWiFiConfigListeners.contains(l)) {
            mWiFiConfigListeners.add(l);
        }
    }

    /** Removes the listener from every list it is on. */
    public void removeOnFunDeviceListener(Object l) {
        mDeviceListeners.remove(l);
        mOptListeners.remove(l);
        mWiFiConfigListeners.remove(l);
    }

    public void setLoginType(FunLoginType loginType) {
        mLoginType = loginType;
    }

    /**
     * Sends the Wi-Fi (data "S:…P:…T:…") to the cameras in quick-config mode; each one that joins is
     * reported to the Wi-Fi config listeners.
     */
    public boolean startWiFiQuickConfig(final String ssid, final String data, String info, String gatewayIp,
                                        int pwdType, int encmac, String mac, int timeout) {
        stopWiFiQuickConfig();
        mQuickConfig = new Runnable() {
            @Override
            public void run() {
                mQuickConfig = null;
                for (FunSDK.Camera camera : FunSDK.quickConfig(ssid, data)) {
                    FunDevice funDevice = toFunDevice(camera);
                    for (OnFunDeviceWiFiConfigListener l : mWiFiConfigListeners) {
                        l.onDeviceWiFiConfigSetted(funDevice);
                    }
                }
            }
        };
        handler().post(mQuickConfig);
        return true;
    }

    public void stopWiFiQuickConfig() {
        if (mQuickConfig != null) {
            handler().removeCallbacks(mQuickConfig);
            mQuickConfig = null;
        }
    }

    /** Searches the LAN; the device listeners hear onLanDeviceListChanged when the list is in. */
    public boolean requestLanDeviceList() {
        handler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (mLanDevices) {
                    mLanDevices.clear();
                    for (FunSDK.Camera camera : FunSDK.lan) {
                        mLanDevices.add(toFunDevice(camera));
                    }
                }
                for (OnFunDeviceListener l : mDeviceListeners) {
                    l.onLanDeviceListChanged();
                }
            }
        });
        return true;
    }

    public List<FunDevice> getLanDeviceList() {
        synchronized (mLanDevices) {
            return new ArrayList<>(mLanDevices);
        }
    }

    /** The camera with this serial from the LAN, or null. */
    public FunDevice findLanDevice(String devSn) {
        FunSDK.Camera camera = FunSDK.findLan(devSn);
        return camera == null ? null : toFunDevice(camera);
    }

    /** Sends a PTZ command (0 up, 1 down, 2 left, 3 right, …) to the camera; false if it is not reached. */
    public boolean requestDevicePTZControl(String devSn, int command, boolean stop, int channel, int speed) {
        FunSDK.Camera camera = FunSDK.findLan(devSn);
        if (camera == null || !camera.ptz) {
            return false;
        }
        camera.ptzCommands.add(command + "," + stop + "," + channel + "," + speed);
        return true;
    }

    /** Reads the camera's channels into funDevice.channel. */
    public boolean requestGetDevChnName(FunDevice funDevice) {
        FunSDK.Camera camera = FunSDK.findLan(funDevice.getDevSn());
        if (camera == null) {
            return false;
        }
        FunDevice.ChannelInfo channel = new FunDevice.ChannelInfo();
        channel.nChnCount = camera.channels;
        funDevice.channel = channel;
        return true;
    }

    private static FunDevice toFunDevice(FunSDK.Camera camera) {
        return new FunDevice(camera.id, camera.sn, camera.ip, camera.ptz);
    }
}
