/*
 * Public search entry that wraps the internal com.galdarix.uhome.search.service.SearchService
 * singleton and forwards each call to it. The back end is named in full because both classes share
 * the simple name SearchService. The calls cover starting and stopping discovery, listener
 * registration, device queries and the smart-config receiver. The only state is the reference to
 * the back end, taken once in the private constructor.
 */
package com.galdarix.uhome.search.scan;

import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.DeviceType;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;

import java.util.ArrayList;

/**
 * 设备搜索入口
 */

public class SearchService {

    private com.galdarix.uhome.search.service.SearchService searchService;

    public static final int SEARCH_FLAGS = 65537;

    private SearchService() {
        this.searchService = com.galdarix.uhome.search.service.SearchService.getInstance();
    }

    /**
     * 获取设备搜索器
     *
     * @return 设备搜索器
     */
    public static SearchService getInstance() {
        return SearchService.InstanceHolder.instance;
    }

    /**
     * 停止设备搜索服务
     */
    public void stopSearch() {
        // Calls release on the back end, which is different from both stopSearchWithCallback and
        // this class's release method.
        searchService.release();
    }

    /**
     * 启动一次设备发现
     *
     * @param callback 结果回调接口
     */
    public void startSearchWithCallback(ErrorCallback callback) {
        searchService.start(callback);
    }

    /**
     * 结束一次设备发现
     *
     * @param callback 结果回调接口
     */
    public void stopSearchWithCallback(ErrorCallback callback) {
        searchService.stop(callback);
    }

    /**
     * 添加监听器
     *
     * @param searchListener 搜索异步回调接口
     */
    public void addSearchListener(SearchListener searchListener) {
        searchService.addSearchListener(searchListener);
    }

    /**
     * 移除监听器，去除监听器对象的变化回调
     *
     * @param listener 搜索异步回调接口
     */
    public void removeSearchListener(SearchListener listener) {
        searchService.removeSearchListener(listener);
    }

    /**
     * 获取已经搜索到的设备
     *
     * @param deviceId 设备Id
     * @return 根据devId找到的设备, 如果没有找到则为null
     */
    public DeviceInfo
    getDeviceById(String deviceId)
    {
        return this.searchService.getDevice(deviceId);
    }

    /**
     * 获取已经搜索到的所有设备
     *
     * @return 所有已经搜索到的设备
     */
    public ArrayList<DeviceInfo> getAllDevices() {
        // Queries through a one-element filter holding DeviceType.ALL_TYPE rather than through a
        // separate back-end method.
        ArrayList<DeviceType> deviceTypes =
                new ArrayList<DeviceType>(1);
        deviceTypes.add(DeviceType.ALL_TYPE);
        return getDevicesByType(deviceTypes);
    }

    /**
     * 获取已经搜索到的所有设备
     *
     * @param deviceTypes 设备类型条件
     * @return 符合条件的所有已经搜索到的设备
     */
    public ArrayList<DeviceInfo> getDevicesByType(ArrayList<DeviceType> deviceTypes) {
        return searchService.getDevicesByTypes(deviceTypes);
    }

    /**
     * 启动一次设备发现
     *
     * @param listener 结果回调接口
     */
    public void startSearchAsync(ICallback<Void> listener) {
        // This asynchronous pair goes to the back end's BLE search methods, not to the start and
        // stop used by startSearchWithCallback.
        searchService.startBleSearch(listener);
    }

    /**
     * 结束一次设备发现
     *
     * @param listener 结果回调接口
     */
    public void stopSearchAsync(ICallback<Void> listener) {
        searchService.stopBleSearch(listener);
    }

    /**
     * The uSDKError from the back end is returned unchanged.
     */
    public uSDKError registerReceiver(SmartConfigReceiver receiver) {
        return searchService.setSmartConfigReceiver(receiver);
    }

    /**
     * Undoes registerReceiver by calling clearSmartConfigReceiver and returns its uSDKError.
     */
    public uSDKError release() {
        return searchService.clearSmartConfigReceiver();
    }

    /**
     * Built on the first getInstance call, which also fetches the back-end singleton.
     */
    private static class InstanceHolder {
        private static SearchService instance = new SearchService();
    }
}
