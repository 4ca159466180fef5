/*
 * Keeps a map of nearby devices by polling the HiWifi scan service every five seconds on a
 * background thread, and reports devices that appear or disappear to one DeviceListener on the
 * main thread. start must be called before startScan or stopScan can succeed; startScan launches
 * at most one polling loop, and stopScan ends it and reports each cached device as lost. Scan
 * results are filtered to entries whose SSID ends in "z", turned into ScanDevice objects by
 * parsing the SSID, and merged into the map by syncDevices. The scanning flag, the loopActive flag
 * and the device map are shared by the calling thread, the loop thread and the scan callbacks, and
 * are coordinated through this object's monitor.
 */
package com.galdarix.uhome.search.service;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.task.BackgroundTask;
import com.galdarix.library.common.task.MainThreadQueue;
import com.galdarix.library.common.util.CollectionUtil;
import com.galdarix.library.common.util.Converter;
import com.galdarix.uhome.search.scan.DeviceListener;
import com.galdarix.uhome.search.scan.ScanDevice;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.hiwifi.HiWifiDevice;
import com.galdarix.uhome.usdk.base.hiwifi.HiWifiService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A process-wide singleton reached through getInstance, so every caller shares the same scan loop
 * and device map.
 */
@Deprecated
public class DeviceScanner {
    /**
     * scanLoop runs while this is true; clearing it ends the loop after the current sleep unless
     * a new scan sets it again first.
     */
    private AtomicBoolean scanning = new AtomicBoolean(false);

    // True while a scanLoop is running; guarded by this.
    private boolean loopActive = false;

    /**
     * Set by start and cleared by stop; both scan entry points refuse with ERR_USDK_UNSTARTED
     * while it is false.
     */
    private AtomicBoolean started = new AtomicBoolean(false);

    private static final int SCAN_INTERVAL_MS = 5000;

    /**
     * Devices keyed by getDeviceId; syncDevices and checkConditionsForStop write it while holding
     * this object's lock.
     */
    private HashMap<String, ScanDevice> devices = new HashMap();

    private DeviceListener deviceListener;

    private DeviceScanner() {}

    /**
     * The holder class defers building the instance until getInstance first runs, and class
     * initialization ensures it is built only once.
     */
    private static class ScannerHolder {
        private static DeviceScanner instance = new DeviceScanner();
    }

    public static DeviceScanner getInstance() {
        return ScannerHolder.instance;
    }

    public void setDeviceListener(DeviceListener deviceListener) {
        this.deviceListener = deviceListener;
    }

    public void start() {
        this.started.set(true);
    }

    /**
     * Runs the checks on a background task and delivers the resulting ErrorConst to callback in
     * onPostExecute; with a null callback the result is only logged.
     */
    public void startScan(final ErrorCallback callback) {

        new BackgroundTask<Void, Void, ErrorConst>() {

            @Override
            protected ErrorConst doInBackground(Void... params) {
                return checkConditionsForScan();
            }

            @Override
            protected void onPostExecute(ErrorConst result) {
                if (callback != null) {
                    callback.onCallback(result);
                } else {
                    uSDKLogger.w("SEARCH", "SCA", "startScan callback is null,so give up callback");
                }
            }
        }.execute(new Void[0]);
    }

    /**
     * Must run off the main thread. Returns ERR_USDK_UNSTARTED before start(),
     * ERR_USDK_DEVICE_SCANNING while a loop already runs, otherwise starts the loop (or keeps a
     * still-running one) and returns RET_USDK_OK.
     */
    private ErrorConst checkConditionsForScan() {
        ErrorConst ec;
        if (Looper.getMainLooper() == Looper.myLooper()) {
            uSDKLogger.e("SEARCH", "SCA", "checkConditions error, this thread is UI Thread!");
            ec = ErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        } else {
            if (!this.started.get()) {
                uSDKLogger.d("SEARCH", "SCA", "SDK is not running");
                ec = ErrorConst.ERR_USDK_UNSTARTED;
            } else {
                // Checking and setting scanning and loopActive happens under the same lock that
                // continueScanLoop uses. If stopScan cleared scanning but the old loop has not yet
                // woken from its sleep, loopActive is still true, so setting scanning back to true
                // lets that loop carry on and no second loop is started.
                synchronized (this) {
                    if (this.scanning.get()) {
                        return ErrorConst.ERR_USDK_DEVICE_SCANNING;
                    }
                    this.scanning.set(true);
                    if (this.loopActive) {
                        return ErrorConst.RET_USDK_OK;
                    }
                    this.loopActive = true;
                }
                // The loop blocks its own background task until scanning is cleared, so this
                // method returns RET_USDK_OK without waiting for it.
                new BackgroundTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        uSDKLogger.d("SEARCH", "SCA", "start scan ScanDevice");
                        scanLoop();
                        uSDKLogger.d("SEARCH", "SCA", "end scan ScanDevice");
                        return null;
                    }
                }.execute(new Void[0]);
                ec = ErrorConst.RET_USDK_OK;
            }
        }
        return ec;
    }

    // Polls the HiWifi device list until scanning is switched off
    private void scanLoop() {
        while (continueScanLoop()) {
            HiWifiService.getInstance().scanDevices(new HiWifiService.ScanCallback() {

                @Override
                public void onDevicesFound(List<HiWifiDevice> hiWifiScanDevices) {
                    syncDevices(CollectionUtil.filterMap(hiWifiScanDevices,
                            new CollectionUtil.Filter<HiWifiDevice>() {
                                @Override
                                public boolean accept(HiWifiDevice source) {
                                    // Only entries with a non-empty devId and an SSID ending in
                                    // "z" pass. createDevice then parses the SSID and returns null
                                    // for a format it does not recognise, and syncDevices skips
                                    // null entries.
                                    if ((source != null) && (!TextUtils.isEmpty(source.getDevId())) && (!TextUtils.isEmpty(source.getSsid())) && (source.getSsid().endsWith("z"))) {
                                        return true;
                                    }
                                    return false;
                                }
                            }, new Converter<HiWifiDevice, ScanDevice>() {

                                @Override
                                public ScanDevice convert(HiWifiDevice source) {
                                    return createDevice(source.getSsid(), source.getDevId());
                                }
                            }));
                }


            });
            // The loop rechecks scanning only after this sleep, so a stop takes effect up to
            // SCAN_INTERVAL_MS later.
            SystemClock.sleep(SCAN_INTERVAL_MS);
        }
    }

    /**
     * loopActive is cleared in the same synchronized step that reads a false scanning flag. As a
     * result, checkConditionsForScan either sees the loop alive and revives it, or sees it gone
     * and starts a new one; it never sees loopActive true for a loop that is about to exit.
     */
    private synchronized boolean continueScanLoop() {
        boolean keep = this.scanning.get();
        if (!keep) {
            this.loopActive = false;
        }
        return keep;
    }

    private void notifyDeviceChange(final ScanDevice device, final boolean isAdd) {
        // Listener calls go through the main-thread queue, and the listener field is read only
        // when the runnable runs, so a listener set or cleared in between decides who receives the
        // event.
        MainThreadQueue.startDrain().enqueue(new Runnable() {

            @Override
            public void run() {
                if (DeviceScanner.this.deviceListener == null) {
                    uSDKLogger.w("SEARCH", "SCA", "DeviceListener is null so give up this callback: <%s-%s>", new Object[] { device.getDeviceId(), Boolean.valueOf(isAdd) });
                } else if (isAdd) {
                    DeviceScanner.this.deviceListener.onDeviceFound(device);
                } else {
                    DeviceScanner.this.deviceListener.onDeviceLost(device);
                }
            }
        });
    }

    public void stopScan(final ErrorCallback callback) {
        new BackgroundTask<Void, Void, ErrorConst>() {

            @Override
            protected ErrorConst doInBackground(Void... params) {
                return checkConditionsForStop();
            }

            @Override
            protected void onPostExecute(ErrorConst result) {
                if (callback != null) {
                    callback.onCallback(result);
                } else {
                    uSDKLogger.w("SEARCH", "SCA", "stopScan callback is null,so give up callback");
                }
            }
        }.execute(new Void[0]);
    }

    private ErrorConst checkConditionsForStop() {
        uSDKLogger.d("SEARCH", "SCA", "stop scan ScanDevice");
        ErrorConst ec;
        if (Looper.getMainLooper() == Looper.myLooper()) {
            uSDKLogger.e("SEARCH", "SCA", "checkConditions error, this thread is UI Thread!");
            ec = ErrorConst.ERR_USDK_RUN_TIME_CONSUMING_OPERATION_ON_MAIN_THREAD;
        } else {
            if (!this.started.get()) {
                uSDKLogger.d("SEARCH", "SCA", "SDK is not running");
                ec = ErrorConst.ERR_USDK_UNSTARTED;
            } else {
                // scanning is cleared before the lock is taken, so a syncDevices call waiting on
                // the lock returns early and does not re-add devices after the map is cleared.
                this.scanning.set(false);
                synchronized (this) {
                    for (ScanDevice device : this.devices.values()) {
                        notifyDeviceChange(device, false);
                    }
                    this.devices.clear();
                }
                ec = ErrorConst.RET_USDK_OK;
            }
        }
        return ec;
    }

    /**
     * Returns a new list, so callers can modify it without touching the map.
     */
    public ArrayList<ScanDevice> getDevices() {
        return new ArrayList(this.devices.values());
    }

    // Adds new devices, updates changed ones and removes those no longer reported
    private synchronized void syncDevices(List<ScanDevice> hiWifiScanDevices) {
        if (!this.scanning.get()) {
            return;
        }
        // cacheDevices starts as a copy of the map, and each device found again is removed from
        // it, so whatever remains afterwards has not been reported this time. For example, with A
        // and B cached and a scan returning B and C, C is added and reported found, B is updated
        // in place, and A is removed and reported lost.
        HashMap<String, ScanDevice> cacheDevices = new HashMap(this.devices);

        uSDKLogger.d("SEARCH", "SCA", "syncDevices hiWifiScanDevices <%s>", new Object[] { hiWifiScanDevices.toString() });

        for (ScanDevice scanDevice : hiWifiScanDevices) {
            if (scanDevice == null) {
                continue;
            }
            ScanDevice tmpDevice = this.devices.get(scanDevice.getDeviceId());
            if (tmpDevice == null) {
                this.devices.put(scanDevice.getDeviceId(), scanDevice);
                notifyDeviceChange(scanDevice, true);
            }
            else  {
                // A known device keeps its existing object in the map; only devId, config type and
                // no-password support are copied over, and no found or lost event is sent for
                // these changes.
                cacheDevices.remove(tmpDevice.getDeviceId());
                if (!tmpDevice.getDevId().equals(scanDevice.getDevId())) {
                    uSDKLogger.d("SEARCH", "SCA", "syncDevices %s devId change to %s",
                            new Object[] { scanDevice.getDeviceId(), scanDevice.getDevId() });
                    tmpDevice.setDevId(scanDevice.getDevId());
                }

                if (!tmpDevice.getConfigType().equals(scanDevice.getConfigType())) {
                    uSDKLogger.d("SEARCH", "SCA", "syncDevices  %s ConfigType change to %s",
                            new Object[] { scanDevice.getDeviceId(), scanDevice.getConfigType() });
                    tmpDevice.setConfigType(scanDevice.getConfigType());
                }

                if (tmpDevice.isSupportNoPwdConfig() != scanDevice.isSupportNoPwdConfig()) {
                    uSDKLogger.d("SEARCH", "SCA", "syncDevices %s SupportNoPwdConfig change to %s",
                            new Object[] { scanDevice.getDeviceId(), Boolean.valueOf(scanDevice.isSupportNoPwdConfig()) });
                    tmpDevice.setSupportNoPwdConfig(scanDevice.isSupportNoPwdConfig());
                }
            }

        }

        for (ScanDevice tmpDevice : cacheDevices.values())
        {
            this.devices.remove(tmpDevice.getDeviceId());
            notifyDeviceChange(tmpDevice, false);
        }

        cacheDevices.clear();
    }

    /**
     * Only clears started, and a running loop continues while scanning stays true.
     */
    public void stop() {
        this.started.set(false);
    }

    // Parses a "U-..." or "uplus-..." SSID into a ScanDevice; other SSIDs give null
    private ScanDevice createDevice(String ssid, String devId) {
        ScanDevice device = null;
        // For "U-" SSIDs, the last four characters after the prefix form the id suffix and the
        // rest forms the type, so "U-WM01a12z" gives type "WM01" and suffix "a12z", while fewer
        // than four characters returns null. The manufacturer string is fixed, hardware version
        // and config type are empty so supportNoPwdConfig is false, and devIdOnCloud is the whole
        // SSID.
        if (ssid.startsWith("U-")) {
            String t_mssid = ssid.substring(2);
            if (t_mssid.length() < 4) {
                return null;
            }

            String wifiManufacturer = "haier";
            String wifiDeviceTypeAb = t_mssid.substring(0, t_mssid.length() - 4);
            String wifiDeviceIdSuffix = t_mssid.substring(t_mssid.length() - 4, t_mssid.length());

            String wifiDeviceHardwareVersion = "";

            String wifiConfigType = "";

            String wifiSsid = ssid;

            String devIdOnCloud = ssid;
            boolean supportNoPwdConfig = wifiConfigType.endsWith("z");

            device = new ScanDevice(wifiManufacturer, wifiDeviceTypeAb, wifiDeviceIdSuffix,
                    wifiDeviceHardwareVersion, wifiConfigType, wifiSsid,
                    devIdOnCloud, supportNoPwdConfig, devId);
        } else if (ssid.startsWith("uplus-")) {
            // For "uplus-" SSIDs, the dash-separated parts give manufacturer, type, id suffix and
            // hardware version, and the hardware version loses its first character. For example,
            // "uplus-hr-AC-1a2b-V12-z" gives manufacturer "hr", type "AC", suffix "1a2b", hardware
            // "12", config type "z" with supportNoPwdConfig true, and devIdOnCloud
            // "uplus-hr-AC-1a2b-V12". With five parts, the config type is empty and devIdOnCloud
            // is the whole SSID; fewer parts or an empty fifth part return null.
            String[] args = ssid.split("-");
            if (args.length < 5 || args[4].isEmpty()) {
                return null;
            }

            String wifiManufacturer = args[1];

            String wifiDeviceTypeAb = args[2];

            String wifiDeviceIdSuffix = args[3];

            String wifiDeviceHardwareVersion = args[4].substring(1);

            String wifiConfigType = args.length == 6 ? args[5] : "";

            String wifiSsid = ssid;

            String devIdOnCloud = args.length == 6 ? ssid.substring(0, ssid.lastIndexOf("-")) : ssid;
            boolean supportNoPwdConfig = wifiConfigType.endsWith("z");

            device = new ScanDevice(wifiManufacturer, wifiDeviceTypeAb, wifiDeviceIdSuffix,
                    wifiDeviceHardwareVersion, wifiConfigType, wifiSsid,
                    devIdOnCloud, supportNoPwdConfig, devId);
        }

        return device;
    }
}
