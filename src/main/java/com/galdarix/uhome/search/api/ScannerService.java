/*
 * Eager singleton facade that forwards start and stop of the configurable-device scan to the scan
 * package's ScannerService singleton. It passes the caller's ErrorCallback through unchanged and
 * holds no state of its own.
 */
package com.galdarix.uhome.search.api;

import com.galdarix.uhome.usdk.base.api.ErrorCallback;

/**
 * Entry of the configurable-device scan for uSDKManager, over search.scan.ScannerService.
 */
public class ScannerService {

    private static final ScannerService INSTANCE = new ScannerService();

    private ScannerService() {
    }

    public static ScannerService getInstance() {
        return INSTANCE;
    }

    public void start(ErrorCallback callback) {
        com.galdarix.uhome.search.scan.ScannerService.getInstance().startScan(callback);
    }

    public void stop(ErrorCallback callback) {
        com.galdarix.uhome.search.scan.ScannerService.getInstance().stopScan(callback);
    }
}
