/*
 * Front door for scanning that forwards calls to two singleton back ends. DeviceScanner serves the
 * legacy calls, which deal in ScanDevice and DeviceListener. ScanManager serves the others, which
 * deal in SearchDeviceInfo and ScanListener. startScan and stopScan drive both back ends at once,
 * while the Ble and Legacy pairs each drive one. The facade keeps no state beyond the two
 * references taken in the constructor.
 */
package com.galdarix.uhome.search.scan;

import com.galdarix.uhome.search.service.DeviceScanner;
import com.galdarix.uhome.search.service.ScanManager;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ErrorConst;

import java.util.ArrayList;

/**
 * 可配置设备搜索入口
 */

public class ScannerService {

    private DeviceScanner scanService;
    private ScanManager bleScanService;

    private ScannerService() {
        scanService = DeviceScanner.getInstance();
        bleScanService = ScanManager.getInstance();
    }

    /**
     * 获取可配置设备扫描器对象
     *
     * @return 可配置设备扫描器对象
     */
    public static ScannerService getInstance() {
        return ScannerService.InstanceHolder.instance;
    }

    /**
     * Starts both back ends, then reports RET_USDK_OK once the two calls return, without reading
     * any result from them. A null callback is skipped.
     */
    public void startScan(ErrorCallback callback) {
        scanService.start();
        bleScanService.start();

        if (callback != null) {
            callback.onResult(ErrorConst.RET_USDK_OK);
        }
    }

    /**
     * Stops both back ends in the same order they were started and reports RET_USDK_OK the same
     * way.
     */
    public void stopScan(ErrorCallback callback) {
        scanService.stop();
        bleScanService.stop();

        if (callback != null) {
            callback.onResult(ErrorConst.RET_USDK_OK);
        }
    }

    /**
     * 启动设备扫描
     *
     * @param callback 启动结果回调
     */
    @Deprecated
    public void startLegacyScan(ErrorCallback callback) {
        scanService.startScan(callback);
    }

    /**
     * 停止设备扫描
     *
     * @param callback 停止结果回调
     */
    @Deprecated
    public void stopLegacyScan(ErrorCallback callback) {
        scanService.stopScan(callback);
    }

    /**
     * 设置设备扫描变化的异步回调接口
     *
     * @param deviceScanListener 设备扫描变化的结果集回调
     */
    @Deprecated
    public void setLegacyScanListener(DeviceListener deviceScanListener) {
        scanService.setDeviceListener(deviceScanListener);
    }

    /**
     * 获取已经扫描到的设备列表
     *
     * @return 已经扫描到的设备列表
     */
    @Deprecated
    public ArrayList<ScanDevice> getLegacyDevices() {
        return scanService.getDevices();
    }

    /**
     * 设置相关扫描到设备的异步回调
     *
     * @param scanListener 设置相关扫描到设备的异步回调
     */
    public void setScanListener(ScanListener scanListener) {
        bleScanService.setScanListener(scanListener);
    }

    /**
     * 获取已经扫描到的设备列表
     *
     * @return 已经扫描到的设备列表
     */
    public ArrayList<SearchDeviceInfo> getBleDevices() {
        return bleScanService.getDevices();
    }

    /**
     * 启动设备扫描
     *
     * @param callback 启动结果回调
     */
    public void startBleScan(ErrorCallback callback) {
        // Unlike startScan, this touches only ScanManager and passes the callback on to it instead
        // of answering it here.
        bleScanService.startScan(callback);
    }

    /**
     * 停止设备扫描
     *
     * @param callback 停止结果回调
     */
    public void stopBleScan(ErrorCallback callback) {
        bleScanService.stopScan(callback);
    }

    /**
     * Created on the first getInstance call, whose constructor then fetches both back-end
     * instances.
     */
    private static class InstanceHolder {
        private static ScannerService instance = new ScannerService();
    }

}
