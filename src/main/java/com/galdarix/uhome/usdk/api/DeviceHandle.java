/*
 * Gives app code a handle to a single smart device, backed by a SmartDevice built from seven
 * identity strings through Builder (the constructor is private). Each operation forwards to
 * SmartDevice and turns the ErrorConst it reports into a uSDKErrorConst for the caller's optional
 * IuSDKCallback. Pair lists are converted between DevicePair and SmartPair by CryptoUtils.
 * setDeviceListener wraps an app DeviceEventListener in a DeviceListener, installs it on the
 * SmartDevice and keeps it in the listener field.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.smart.device.OpResponse;
import com.galdarix.uhome.smart.device.ReadResponse;
import com.galdarix.uhome.smart.device.SmartDevice;
import com.galdarix.uhome.smart.device.SmartPair;
import com.galdarix.uhome.smart.device.WriteResponse;
import com.galdarix.uhome.smart.device.listener.DeviceListener;
import com.galdarix.uhome.usdk.api.interfaces.DeviceEventListener;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;

import java.util.List;

public class DeviceHandle {

    /**
     * The listener currently installed on smartDevice, or null. setListener and setDeviceListener
     * update both together.
     */
    private DeviceListener listener;

    private SmartDevice smartDevice;

    /**
     * Reached only through Builder.build. Any field not set on the builder is passed as null.
     */
    private DeviceHandle(String mac, String uplusId, String swVersion, String hwVersion, String swType, String hwType, String key) {
        smartDevice = new SmartDevice(mac, uplusId, swVersion, hwVersion, swType, hwType, key);
    }

    /**
     * 设备配对
     * @param pairList 设备对象列表
     * @param callback 操作回调，结果码见uSDKErrorConst
     */
    public void addPairs(List<DevicePair> pairList, final IuSDKCallback callback) {
        // The pairs are converted before the call. A null callback silently drops the result;
        // otherwise the ErrorConst is mapped to its uSDKErrorConst.
        smartDevice.addPairs(CryptoUtils.toSmartPairs(pairList), new ErrorCallback() {
            @Override
            public void onCallback(ErrorConst errorConst) {
                if (callback != null) {
                    callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
                }
            }
        });
    }
    /**
     * 设备解除配对
     * @param pairList 设备对象列表
     * @param callback 操作回调，结果码见uSDKErrorConst
     */
    public void removePairs(List<DevicePair> pairList, final IuSDKCallback callback) {
        // Same conversion and result mapping as addPairs, but asks SmartDevice to unpair.
        smartDevice.removePairs(CryptoUtils.toSmartPairs(pairList), new ErrorCallback() {
            @Override
            public void onCallback(ErrorConst errorConst) {
                if (callback != null) {
                    callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
                }
            }
        });
    }

    /**
     * 应用层发送数据
     * @param type 数据类型
     * @param data 数据内容
     * @param callback 操作回调，结果码见uSDKErrorConst
     */
    public void sendCommand(String type, String data, final IuSDKCallback callback) {
        // type and data are passed through unchanged.
        smartDevice.sendData(type, data, new ErrorCallback() {
            @Override
            public void onCallback(ErrorConst errorConst) {
                if (callback != null) {
                    callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
                }
            }
        });
    }

    /**
     * 连接设备，连接超时时间15秒钟
     * @param callback 操作回调，结果码见uSDKErrorConst
     */
    public void connect(final IuSDKCallback callback) {
        // Uses a fixed timeout of 15, which the method doc gives as seconds.
        connectWithTimeout(15, callback);
    }

    /**
     * 连接设备
     * @param timeout 连接超时时间
     * @param callback 操作回调，结果码见uSDKErrorConst
     */
    public void connectWithTimeout(int timeout, final IuSDKCallback callback) {
        // The timeout is forwarded without range checks, so any limits on it come from
        // SmartDevice.
        smartDevice.connect(timeout, new ErrorCallback() {
            @Override
            public void onCallback(ErrorConst errorConst) {
                if (callback != null) {
                    callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
                }
            }
        });
    }
    /**
     * 获取设备Mac地址
     * @return 设备Mac地址
     */
    public String getMac() {
        return smartDevice.getMac();
    }

    public String getUplusId() {
        return smartDevice.getUplusId();
    }

    public String getSwVersion() {
        return smartDevice.getSwVersion();
    }

    public String getHwVersion() {
        return smartDevice.getHwVersion();
    }

    public String getSwType() {
        return smartDevice.getSwType();
    }

    public String getHwType() {
        return smartDevice.getHwType();
    }

    public String getKey() {
        return smartDevice.getKey();
    }

    /**
     * Exposes the underlying device. A listener set directly on it is not reflected in the
     * listener field.
     */
    public SmartDevice getSmartDevice() {
        return smartDevice;
    }

    public DeviceListener getListener() {
        return listener;
    }

    /**
     * The cast pins the null argument to the DeviceListener parameter type.
     */
    protected void setListener(DeviceListener listener) {
        this.listener = listener;
        if (listener == null) {
            smartDevice.setListener((DeviceListener) null);
        } else {
            smartDevice.setListener(listener);
        }
    }
    /**
     * 应用层数据监听
     * @param deviceListener 监听对象
     */
    public void setDeviceListener(final DeviceEventListener deviceListener) {
        // Passing null clears both the stored field and the listener on the SmartDevice.
        if (deviceListener == null) {
            listener = null;
            smartDevice.setListener((DeviceListener) null);
        } else {
            // Each call builds a new adapter that replaces the previous one.
            listener = new DeviceListener() {
                @Override
                public ReadResponse onRead(String mac, int transSn, String mark) {
                    ReadResult readRsp = deviceListener.onRead(mac, transSn, mark);
                    // A null result from the app is passed on as a null response, not converted.
                    return readRsp == null ? null : readRsp.toResponse();
                }

                @Override
                public WriteResponse onWrite(String mac, int transSn, String name, String value) {
                    WriteResult rsp = deviceListener.onWrite(mac, transSn, name, value);
                    return rsp == null ? null : rsp.toResponse();
                }

                @Override
                public OpResponse onOperate(String mac, int transSn, String name, List<SmartPair> pairList) {
                    // Incoming SmartPairs are converted to the app's pair type before the
                    // callback.
                    OpResult opRsp = deviceListener.onOperate(mac, transSn, name, CryptoUtils.toPairs(pairList));
                    return opRsp == null ? null : opRsp.toResponse();
                }

                @Override
                public void onReceive(String mac, String type, byte[] data) {
                    deviceListener.onReceive(mac, type, data);
                }

                @Override
                public void onError(String mac, int err, int sn) {
                    deviceListener.onError(mac, err, sn);
                }

                @Override
                public void onResult(String mac, int sn, int result) {
                    deviceListener.onResult(mac, sn, result);
                }
            };
            smartDevice.setListener(listener);
        }
    }

    /**
     * Fluent builder: fields left unset stay null. Each call to build creates a separate handle
     * with its own SmartDevice.
     */
    public static class Builder {

        private String mac;
        private String uplusId;
        private String swVersion;
        private String hwVersion;
        private String swType;
        private String hwType;
        private String key;

        public Builder setMac(String mac) {
            this.mac = mac;
            return this;
        }

        public Builder setUplusId(String uplusId) {
            this.uplusId = uplusId;
            return this;
        }

        public Builder setSwVersion(String swVersion) {
            this.swVersion = swVersion;
            return this;
        }

        public Builder setHwVersion(String hwVersion) {
            this.hwVersion = hwVersion;
            return this;
        }

        public Builder setSwType(String swType) {
            this.swType = swType;
            return this;
        }

        public Builder setHwType(String hwType) {
            this.hwType = hwType;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public DeviceHandle build() {
            return new DeviceHandle(mac, uplusId, swVersion, hwVersion, swType, hwType, key);
        }
    }
}
