/*
 * Applies a device-update push to the DeviceInfo that DeviceInfoManager returns, then publishes
 * that object through SearchEventBus. The module string decides the path. For "ble", the push may
 * be rejected or turned into a delete event first, and the device is looked up by its BLE id. Any
 * other module is looked up by devId and gets the network fields copied. Pushes for devices the
 * manager does not return are logged and dropped.
 */
package com.galdarix.uhome.search.notify;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.search.json.notify.DeviceUpdateNotify;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.api.ProtocolType;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * 设备属性更新推送监听器
 */
public class UpdateNotifyHandler extends NotifyHandler {
    @Override
    protected void handleNotify(BasicNotify basicNotify) 
    {
        DeviceUpdateNotify updateNotify =
                (DeviceUpdateNotify) basicNotify;

        String moduleStr = updateNotify.getModule();
        // The comparison ignores case, so "BLE" matches too. A null module gives false and takes
        // the non-BLE path.
        boolean isBLE = "ble".equalsIgnoreCase(moduleStr);

        if (isBLE) {
            // 配置标志位不为0时放弃更新, 并按删除通知
            if (updateNotify.getConfigurable() != 0) {
                uSDKLogger.w("Configurable != 0, so give up %s", updateNotify);
                // Reported as a delete with reason 0 and keyed by the BLE id, so listeners see a
                // removal instead of an update.
                SearchEventBus.getInstance().notifyDeviceDelete(moduleStr, updateNotify.getBleDevId(), 0);
                return;
            }

            // 仅处理localkey有效的设备
            if (updateNotify.getLocalkeyValid() != 1) {
                uSDKLogger.w("LocalkeyValid != 1, so give up %s", updateNotify);
                return;
            }
        }
        
        uSDKLogger.d("SEARCH", "LO", "notify search device update msg %s", updateNotify);
        DeviceInfo dev = DeviceInfoManager.getInstance().getDeviceInfo(isBLE ? updateNotify.getBleDevId() : updateNotify.getDevId());

        if (dev == null) {
            uSDKLogger.e("SEARCH", "LO", "notify a illegal device update msg %s", updateNotify);
            return;
        }
        // devId is overwritten on both paths. The other fields come from the push and change the
        // returned object in place before it is dispatched.
        dev.setModule(updateNotify.getModule());
        dev.setDevId(updateNotify.getDevId());
        if (isBLE) {
            dev.setBleDevId(updateNotify.getBleDevId());
        } else {
            dev.setWifiDevId(updateNotify.getDevId());
            dev.setUplusId(updateNotify.getUplusId());
            dev.setIp4(updateNotify.getIp4());
            dev.setIp6(updateNotify.getIp6());
            dev.setPort(updateNotify.getPort());
            dev.setSharedPort(updateNotify.getSharedPort());
            dev.setSoftwareType(updateNotify.getSoftwareType());
            // Counts become flags: busy 2 gives true, while 0 or a negative value gives false.
            // Network quality is converted the same way.
            dev.setBusy(updateNotify.getBusy() > 0);
            dev.setSupportNetworkQuality(updateNotify.getSupportNetworkQuality()
                    > 0);
            dev.setSmartlinkSeed(updateNotify.getSmartlinkSeed());
            dev.setConfigMode(updateNotify.getConfigMode());
            dev.setHardwareVer(updateNotify.getHardwareVer());
            dev.setSoftwareVer(updateNotify.getSoftwareVer());
        }
        dev.setProtocol(ProtocolType.fromValue(updateNotify.getProtocol()));
        dev.setProtocolVers(updateNotify.getProtocolVers());
        dev.setSafeVers(updateNotify.getSafeVers());
        SearchEventBus.getInstance().notifyDeviceUpdate(moduleStr, dev);
    }
}
