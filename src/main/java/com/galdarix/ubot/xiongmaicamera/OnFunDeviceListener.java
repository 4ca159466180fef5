/*
 * Callbacks for changes to the device lists and for the results of adding or removing a device.
 * Each failure carries a boxed Integer error code.
 */
package com.galdarix.ubot.xiongmaicamera;

/**
 * 雄迈设备列表的回调（FunSupport.registerOnFunDeviceListener）
 */
public interface OnFunDeviceListener {

    void onDeviceListChanged();

    void onDeviceStatusChanged(FunDevice funDevice);

    void onDeviceAddedSuccess();

    void onDeviceAddedFailed(Integer errCode);

    void onDeviceRemovedSuccess();

    void onDeviceRemovedFailed(Integer errCode);

    void onAPDeviceListChanged();

    /** FunSupport.requestLanDeviceList 的结果到达，getLanDeviceList 已更新 */
    void onLanDeviceListChanged();
}
