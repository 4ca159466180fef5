/*
 * Keeps one shared table of devices found for configuration and turns raw scanner events into
 * ScanListener callbacks. BLE events arrive through the listener registered in the constructor,
 * and HiWifiService scan results through syncDevices. Both are converted to SearchDeviceInfo
 * (config type 1 for BLE, 2 for HiWifi) and passed to notifyDevice, which updates the table and
 * queues onDeviceFound or onDeviceChanged. start must be called before startScan or stopScan can
 * succeed. startScan sets the scanning flag and starts the BLE search; stopScan clears the flag,
 * stops BLE and reports every table entry as removed.
 */
package com.galdarix.uhome.search.service;

import android.os.Looper;
import android.os.SystemClock;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.task.AsyncTask2;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.uhome.ble.user.config.BleConfigurableDevice;
import com.galdarix.uhome.ble.user.config.BleScannerListener;
import com.galdarix.uhome.ble.user.config.BleScannerManager;
import com.galdarix.uhome.search.notify.SearchEventBus;
import com.galdarix.uhome.search.scan.ScanListener;
import com.galdarix.uhome.search.scan.SearchDeviceInfo;
import com.galdarix.uhome.usdk.base.api.DeviceType;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.hiwifi.HiWifiService;
import com.galdarix.uhome.usdk.base.hiwifi.ScanDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScanManager {
    /**
     * Pause in milliseconds after each HiWifiService scan request in syncDevices before the
     * scanning flag is checked again.
     */
    private static final int SYNC_INTERVAL = 5000;

    /**
     * Holder idiom: class initialization runs once, on the first getInstance call, so exactly one
     * ScanManager is built, and only when first needed.
     */
    private static class ScanManagerHolder {
        private static ScanManager instance = new ScanManager();
    }

    /**
     * Read when each queued callback runs, so events queued before setScanListener still reach a
     * listener set later; while it is null they are dropped with a warning.
     */
    private ScanListener listener;
    /**
     * Set by doStartScan and cleared by doStopScan. doStartScan tests and sets it under the object
     * lock, so of two concurrent starts only one succeeds. The syncDevices loop polls it.
     */
    private AtomicBoolean scanning;
    /**
     * Set by start and cleared by stop; doStartScan and doStopScan both return ERR_USDK_UNSTARTED
     * while it is false.
     */
    private AtomicBoolean running;

    /**
     * Current devices keyed by devId (the Wi-Fi MAC for BLE devices, the HiWifi devId otherwise);
     * read and changed by notifyDevice under the object lock.
     */
    private HashMap<String, SearchDeviceInfo> devices;
    /**
     * Baseline of HiWifi scan results that syncDevices compares each new scan against; ids missing
     * from a new scan are reported as removed.
     */
    private HashMap<String, ScanDevice> hiWifiDevices;

    public static ScanManager getInstance() {
        return ScanManagerHolder.instance;
    }

    private ScanManager() {
        scanning = new AtomicBoolean(false);
        running = new AtomicBoolean(false);
        devices = new HashMap<String, SearchDeviceInfo>();
        hiWifiDevices = new HashMap<String, ScanDevice>();

        // Registered once, when the singleton is built; every BLE found, updated and removed event
        // is converted with bleToSearchInfo and merged through notifyDevice.
        BleScannerManager.getInstance().setBleScannerListener(new BleScannerListener() {
            @Override
            public void onDeviceFound(BleConfigurableDevice device) {
                uSDKLogger.d("SEARCH", "SCA", "notifyDeviceAdd device = %s", device.toString());
                notifyDevice(bleToSearchInfo(device), true);
                // After the table update, a "ble" delete keyed by the same Wi-Fi MAC with reason 6
                // is posted to SearchEventBus.
                SearchEventBus.getInstance().notifyDeviceDelete("ble", device.getWifiMac(), 6);
            }

            @Override
            public void onDeviceUpdated(BleConfigurableDevice device) {
                uSDKLogger.d("SEARCH", "SCA", "notifyDeviceUpdate device = %s", device.toString());
                // Updates take the add path, so for an id already in the table they only copy the
                // new fields in and queue no listener callback.
                notifyDevice(bleToSearchInfo(device), true);
            }

            @Override
            public void onDeviceRemoved(BleConfigurableDevice device) {
                uSDKLogger.d("SEARCH", "SCA", "notifyDeviceRemove device = %s", device.toString());
                // The entry is dropped only if it is stored with the same config type (1); see
                // notifyDevice.
                notifyDevice(bleToSearchInfo(device), false);
            }
        });

    }

    /**
     * Blocks the calling thread. While scanning is true it requests a HiWifi scan and then sleeps
     * SYNC_INTERVAL, so it exits at the first check after doStopScan clears the flag.
     */
    private void syncDevices() {
        while (scanning.get()) {
            HiWifiService.getInstance().scanDevices(new HiWifiService.ScanCallback2() {
                @Override
                public void onDevicesFound(List<ScanDevice> hiWifiScanDevices) {
                    // Works on a copy so matched ids can be crossed off; whatever remains after
                    // the loop was not seen in this scan.
                    HashMap<String, ScanDevice> deviceCache = new HashMap<String, ScanDevice>(hiWifiDevices);

                    for (ScanDevice deviceInfo : hiWifiScanDevices) {
                        final ScanDevice tmpDevice = deviceCache.get(deviceInfo.getDevId());

                        if (tmpDevice == null) {
                            notifyHiWifiDevice(deviceInfo, true);
                        } else {
                            // Crossing the matched id off keeps it out of the removal pass below.
                            deviceCache.remove(tmpDevice.getDevId());

                            if (!(tmpDevice.getSsid().equals(deviceInfo.getSsid()))) {
                                uSDKLogger.d("SEARCH", "SCA", "syncDevices %s ssid change to %s",
                                        deviceInfo.getDevId(), deviceInfo.getSsid());
                                // The map copy shares its ScanDevice objects with hiWifiDevices,
                                // so this setSsid also updates the baseline entry. The change is
                                // then reported as an add, which for an id already in devices only
                                // copies the fields in.
                                tmpDevice.setSsid(deviceInfo.getSsid());
                                notifyHiWifiDevice(tmpDevice, true);
                            }
                        }
                    }

                    // 本次扫描未再出现的设备视为已移除
                    for (ScanDevice tmpDevice : deviceCache.values()) {
                        notifyHiWifiDevice(tmpDevice, false);
                    }
                }
            });

            SystemClock.sleep(SYNC_INTERVAL);
        }
    }

    /**
     * Devices whose SSID does not parse give null and are skipped without any notification.
     */
    private void notifyHiWifiDevice(ScanDevice device, boolean isAdd) {
        SearchDeviceInfo searchInfo = hiWifiToSearchInfo(device);

        if (searchInfo != null) {
            notifyDevice(searchInfo, isAdd);
        }
    }

    /**
     * BLE devices are tagged config type 1 and keyed by their Wi-Fi MAC, used as both devId and
     * wifiMac.
     */
    private SearchDeviceInfo bleToSearchInfo(BleConfigurableDevice device) {
        SearchDeviceInfo deviceInfo = new SearchDeviceInfo();

        deviceInfo.setConfigType(1);
        deviceInfo.setDevId(device.getWifiMac());
        deviceInfo.setWifiMac(device.getWifiMac());
        deviceInfo.setBleDevId(device.getBleDevId());
        deviceInfo.setBleName(device.getBleName());
        deviceInfo.setTypeMain(DeviceType.fromValue(device.getTypeMain()));
        deviceInfo.setTypeMinor(device.getTypeMinor());

        return deviceInfo;
    }


    /**
     * HiWifi devices are tagged config type 2, and their types are parsed from the SSID; null
     * means the SSID was rejected.
     */
    private SearchDeviceInfo hiWifiToSearchInfo(ScanDevice device) {
        SearchDeviceInfo deviceInfo = new SearchDeviceInfo();

        deviceInfo.setConfigType(2);
        deviceInfo.setDevId(device.getDevId());
        deviceInfo.setWifiMac(device.getDevId());

        // SSID 按 '-' 分段：第三段为设备类型，第五段去掉首字符后为版本号
        String ssid = device.getSsid();
        String[] ssidItems = ssid == null ? new String[0] : ssid.split("-");

        // Requires a fifth part of at least two characters, because the parse below drops its
        // first character and needs at least one digit left.
        if (ssidItems.length < 5 || ssidItems[4].length() < 2) {
            uSDKLogger.w("SEARCH", "SCA", "hiWifiToSearchInfo ignore ssid %s", ssid);
            return null;
        }

        String mainSubType = ssidItems[2];

        DeviceType mainType;
        int minorType = 0;

        int vendor;

        try {
            // Example: a fifth part "V6" gives 6; a remainder such as "VX" throws, and the SSID is
            // ignored.
            vendor = Integer.parseInt(ssidItems[4].substring(1));
        } catch (NumberFormatException e) {
            uSDKLogger.w("SEARCH", "SCA", "hiWifiToSearchInfo ignore ssid %s", ssid);
            return null;
        }

        // Example with a third part "0A1B" and a value of 6: the main type comes from hex "0A" =
        // 10 and the minor from "1B" = 27. Below 5, the whole third part is looked up as a type
        // string and the minor stays 0.
        if (vendor >= 5) {
            mainType = DeviceType.fromValue(parseHex(mainSubType, 0, 2));
            minorType = parseHex(mainSubType, 2, 4);
        } else {
            mainType = DeviceType.fromTypeString(mainSubType);
        }

        deviceInfo.setTypeMain(mainType);
        deviceInfo.setTypeMinor(minorType);

        return deviceInfo;
    }

    /**
     * Parses hexString[start, end) in base 16 and returns 0 on any failure; a third part shorter
     * than four characters or with non-hex digits gives 0 for that field.
     */
    private int parseHex(String hexString, int start, int end) {
        int result = 0;

        try {
            result = Integer.valueOf(hexString.substring(start, end), 16);
        } catch (Exception ignored) {
        }

        return result;
    }

    public void start() {
        running.set(true);
    }

    public void stop() {
        running.set(false);
    }

    /**
     * Decides whether listeners hear about an event. A new add is stored and reported. An add for
     * a known id only copies the fields into the stored object. A removal is reported only when
     * the stored entry has the same config type. Synchronized so that BLE, HiWifi and stop paths
     * never interleave their table changes.
     */
    private synchronized void notifyDevice(SearchDeviceInfo device, final boolean isAdd) {
        if (isAdd) {
            SearchDeviceInfo deviceInfo = devices.get(device.getDevId());

            if (deviceInfo != null) {
                deviceInfo.copyFrom(device);
                return;
            } else {
                devices.put(device.getDevId(), device);
            }
        } else {
            SearchDeviceInfo deviceInfo = devices.get(device.getDevId());

            if (deviceInfo == null) {
                return;
            } else {
                if (device.getConfigType() != deviceInfo.getConfigType()) {
                    // Example: a BLE removal (type 1) for an entry stored from HiWifi (type 2)
                    // leaves 1 & ~2 = 1 on the incoming object and returns, so the stored entry
                    // stays and no callback is queued.
                    device.setConfigType(device.getConfigType() & ~deviceInfo.getConfigType());
                    return;
                } else {
                    devices.remove(device.getDevId());
                }
            }
        }

        final SearchDeviceInfo notifyDevice = device;

        // The callback is queued rather than called here, so the listener does not run inside this
        // synchronized method.
        MainThreadQueue.startDrain().enqueue(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    uSDKLogger.w("SEARCH", "SCA", "DeviceListener is null so give up this " +
                            "callback: <%s-%s>", notifyDevice.getDevId(), isAdd);
                } else if (isAdd) {
                    uSDKLogger.d("SEARCH", "SCA", "sendDeviceAdd device = " + notifyDevice);
                    listener.onDeviceFound(notifyDevice);
                } else {
                    uSDKLogger.d("SEARCH", "SCA", "sendDeviceDel device = " + notifyDevice);
                    // Removals reach the listener as onDeviceChanged with 0 as the second
                    // argument.
                    listener.onDeviceChanged(notifyDevice, 0);
                }
            }
        });
    }


    /**
     * 开始发现设备.
     */
    public void startScan(final ErrorCallback callback) {
        // The work runs in doInBackground and the result reaches the callback from onPostExecute.
        // With a null callback, the result is only logged.
        new AsyncTask2<Void, Void, ErrorConst>() {
            @Override
            protected ErrorConst doInBackground(Void... params) {
                return doStartScan();
            }

            @Override
            protected void onPostExecute(ErrorConst result) {
                if (callback != null) {
                    callback.onResult(result);
                } else {
                    uSDKLogger.w("SEARCH", "SCA", "startScan callback is null,so give up " +
                            "callback");
                }
            }
        }.execute();
    }

    /**
     * Checks run in order: main thread, then the running flag, then a test-and-set of scanning
     * under the object lock. A second start while scanning returns ERR_USDK_DEVICE_SCANNING and
     * changes nothing.
     */
    private ErrorConst doStartScan() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            uSDKLogger.e("SEARCH", "SCA", "checkConditions error, this thread is UI Thread!");
            return ErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        }

        if (!running.get()) {
            uSDKLogger.d("SEARCH", "SCA", "SDK is not running");
            return ErrorConst.ERR_USDK_UNSTARTED;
        }


        synchronized (this) {
            if (scanning.get()) {
                return ErrorConst.ERR_USDK_DEVICE_SCANNING;
            } else {
                scanning.set(true);
            }
        }

        //启动蓝牙配网的搜索逻辑
        BleScannerManager.getInstance().startSearch(new ErrorCallback() {
            @Override
            public void onResult(ErrorConst errorConst) {
                uSDKLogger.d("SEARCH", "SCA", "startSearch ret = %s", errorConst);
            }
        });

        // The BLE startSearch result is only logged, so the start reports OK once the flag is set,
        // whatever startSearch returns.
        return ErrorConst.RET_USDK_OK;
    }

    public void stopScan(final ErrorCallback callback) {
        new AsyncTask2<Void, Void, ErrorConst>() {
            @Override
            protected ErrorConst doInBackground(Void... params) {
                return doStopScan();
            }

            @Override
            protected void onPostExecute(ErrorConst result) {
                if (callback != null) {
                    callback.onResult(result);
                } else {
                    uSDKLogger.w("SEARCH", "SCA", "stopScan callback is null,so give up " +
                            "callback");
                }
            }
        }.execute();
    }

    private ErrorConst doStopScan() {
        uSDKLogger.d("SEARCH", "SCA", "stop scan ScanDevice");

        if (Looper.getMainLooper() == Looper.myLooper()) {
            uSDKLogger.e("SEARCH", "SCA", "checkConditions error, this thread is UI Thread!");
            return ErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        }

        if (!running.get()) {
            uSDKLogger.d("SEARCH", "SCA", "SDK is not running");
            return ErrorConst.ERR_USDK_UNSTARTED;
        }


        // The flag is cleared first, so the syncDevices loop stops and a new startScan is accepted
        // even while the steps below still run.
        scanning.set(false);

        //停止蓝牙配网的搜索逻辑
        BleScannerManager.getInstance().stopSearch(null);

        synchronized (this) {
            // Iterates over a copy of the keys because each notifyDevice call removes from
            // devices. Passing the stored object itself makes the config types match, so every
            // entry is removed and reported.
            List<String> devList = new ArrayList<String>(devices.keySet());

            for (String devId : devList) {
                notifyDevice(devices.get(devId), false);
            }
        }

        return ErrorConst.RET_USDK_OK;
    }


    /**
     * 设置监听者.
     *
     * @param scanListener 监听者
     */
    public void setScanListener(ScanListener scanListener) {
        this.listener = scanListener;
    }


    /**
     * 返回搜索到的设备列表（设备实体）.
     *
     * @return 设备列表
     */
    public ArrayList<SearchDeviceInfo> getDevices() {
        // A new list holding the same entry objects; adding to or removing from it leaves the
        // table unchanged.
        return new ArrayList<SearchDeviceInfo>(devices.values());
    }
}
