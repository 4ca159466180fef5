/*
 * Priority policy that ranks a noumenon endpoint first, then BLE, local and cloud. The cloud score
 * rises above local only when cloudFirst is set and the EPP cloud client is connected. The
 * constructor passes false for cloudFirst, so instances built through it keep cloud at 1.
 * Filtering and sorting come from AbstractDevicePriority; logBestList adds a debug listing.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.CollectionUtil;
import com.galdarix.uhome.control.base.device.AbsControlDevice;
import com.galdarix.uhome.control.cloud.device.CloudDevice;
import com.galdarix.uhome.control.local.device.LocalBleDevice;
import com.galdarix.uhome.control.local.device.LocalDevice;
import com.galdarix.uhome.control.noumenon.device.NoumenonDevice;

import java.util.ArrayList;

/**
 * 控制端优先级：noumenon设备 > BLE设备 > 本地设备 > 云设备（云优先且云已连接时云设备高于本地设备）
 */
public class NoumenonPriority extends AbstractDevicePriority {


    public NoumenonPriority() {
        // keepOnline starts false and cloudFirst is fixed to false.
        super(false, false);
    }

    @Override
    protected int getDevicePriority(uSDKDevice device, AbsControlDevice controlDevice) {
        if (device == null || controlDevice == null) {
            return 0;
        }

        int priority = 0;
        if (controlDevice.getClass().equals(NoumenonDevice.class)) {
            // Example with all four READY: noumenon 55, BLE 54, local 52, cloud 51. With the cloud
            // boost, cloud becomes 53.
            priority = 5;
        } else if (controlDevice.getClass().equals(LocalDevice.class)) {
            priority = 2;
        } else if (controlDevice.getClass().equals(CloudDevice.class)) {
            priority = 1;
            if (cloudFirst) {
                // isCloudOnline checks the shared cloud client for EPP devices only; any other
                // protocol keeps cloud at 1.
                if (isCloudOnline(device)) {
                    priority = 3;
                }
            }
        } else if (controlDevice.getClass().equals(LocalBleDevice.class)) {
            priority = 4;
        }
        return priority;
    }

    @Override
    protected void logBestList(uSDKDevice device, String prefix, ArrayList<AbsControlDevice> bestDeviceList) {
        // 仅在debug级别输出
        if (uSDKLogger.LEVEL > 1 || device == null) {
            // Returns early when the log level is above 1 or there is no device.
            return;
        }

        String devId = device.getDeviceId();
        if (devId == null) {
            devId = "noId";
        }

        if (device.getParentDevice() != null) {//子设备
            devId += "-" + device.getSubDeviceId();
        }

        // An empty or null list is logged as "null".
        if (CollectionUtil.isEmpty(bestDeviceList)) {
            uSDKLogger.d("logBestList<%s> " + prefix + " null", devId);
            return;
        }

        StringBuilder logStr = new StringBuilder();
        logStr.append(String.format("logBestList<%s> " + prefix, devId));
        for (AbsControlDevice dev : bestDeviceList) {
            if (dev instanceof CloudDevice) {
                logStr.append(" CloudDevice");
            } else if (dev instanceof LocalDevice) {
                logStr.append(" LocalDevice");
            } else if (dev instanceof NoumenonDevice) {
                logStr.append(" NoumenonDevice");
            } else {
                // Only cloud, local and noumenon endpoints are named here. Any other type logs an
                // error and ends the listing.
                uSDKLogger.e("logBestList<%s> a can not understand device type", devId);
                break;
            }
            // Each entry is printed as type—total priority—status.
            logStr.append("—").append(getPriority(device, dev)).append("—").append(dev.getDeviceStatus());
        }

        uSDKLogger.d(logStr.toString());
    }

}
