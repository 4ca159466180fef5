/*
 * Bridges the shared ScannerService to an SDK-facing listener. The single instance registers one
 * scan listener when it is built, and that listener wraps each added or removed SearchDeviceInfo
 * in a new ConfigurableDevice before passing it on. Start and stop delegate to the service and
 * translate its ErrorConst into a uSDKErrorConst for the optional callback. The isScanning flag
 * follows the last start or stop request, not the result the service reports, and events that
 * arrive while no listener is set are logged and dropped.
 */
package com.galdarix.uhome.usdk.scanner;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.Converter;
import com.galdarix.library.common.util.ListUtils;
import com.galdarix.uhome.search.scan.ScanListener;
import com.galdarix.uhome.search.scan.ScannerService;
import com.galdarix.uhome.search.scan.SearchDeviceInfo;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeviceScanner {
    
    private AtomicBoolean isScanning = new AtomicBoolean();
    
    private ScannerService scannerManager;
    
    private IDeviceScannerListener listener;
    
    /**
     * Runs once, when InstanceHolder is first loaded.
     */
    private DeviceScanner() {
        this.scannerManager = ScannerService.getInstance();
        this.scannerManager.setListener(new ScanListener() {
            
            @Override
            public void onDeviceAdd(SearchDeviceInfo deviceInfo) {
                // The listener field is read when each event fires, so a listener set after
                // construction still receives later events.
                if (listener != null) {
                    listener.onDeviceAdd(new ConfigurableDevice(deviceInfo));
                } else {
                    uSDKLogger.w("listener is null,so give up");
                }
            }
            
            @Override
            public void onDeviceRemove(SearchDeviceInfo deviceInfo, int errorCode) {
                // The error code is not passed on; the listener receives only the device.
                if (listener != null) {
                    listener.onDeviceRemove(new ConfigurableDevice(deviceInfo));
                } else {
                    uSDKLogger.w("listener is null,so give up");
                }
                
            }
        });
    }
    
    public static DeviceScanner getSingleInstance() {
        return InstanceHolder.instance;
    }
    
    public void setListener(IDeviceScannerListener listener) {
        this.listener = listener;
    }
    
    public ArrayList<ConfigurableDevice> getConfigurableDevices() {
        // Reads the service's current list on each call and wraps every entry in a new
        // ConfigurableDevice, so later scan events do not change the returned list.
        return ListUtils.convertAll(ScannerService.getInstance().getDeviceList(), new Converter<SearchDeviceInfo, ConfigurableDevice>() {
            
            @Override
            public ConfigurableDevice convert(SearchDeviceInfo source) {
                return new ConfigurableDevice(source);
            }
        });
    }
    
    public void startScanConfigurableDevice(final IuSDKCallback callback) {
        // The flag turns true before the service is asked to scan and stays true even if startScan
        // reports an error.
        this.isScanning.compareAndSet(false, true);
        scannerManager.startScan(new ErrorCallback() {
            
            @Override
            public void onResult(ErrorConst errorConst) {
                if (callback != null) {
                    callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
                }
            }
        });
    }
    
    public void stopScanConfigurableDevice(final IuSDKCallback callback) {
        // The flag turns false before the stop request, whatever the service later reports.
        this.isScanning.compareAndSet(true, false);
        scannerManager.stopScan(new ErrorCallback() {
            @Override
            public void onResult(ErrorConst errorConst) {
                if (callback != null) {
                    callback.onCallback(uSDKErrorConst.getErrorConst(errorConst));
                }
            }
        });
    }
    
    public boolean isScanning() {
        return this.isScanning.get();
    }
    
    /**
     * Holder idiom: the JVM initializes instance once, on the first access from getSingleInstance,
     * so creation is deferred until first use.
     */
    private static class InstanceHolder {
        private static DeviceScanner instance = new DeviceScanner();
    }
    
}
