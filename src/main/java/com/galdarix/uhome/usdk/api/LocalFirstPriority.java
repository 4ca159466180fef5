/*
 * Priority policy that prefers a local endpoint, then cloud, then BLE. It is created with
 * keepOnline and cloudFirst both false, so filterByCloudStatus never runs. Local endpoints of EPP
 * devices are dropped while network or cloud service is unavailable, unless setKeepOnline(true) is
 * called. logBestList writes the chosen list to the debug log.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.CollectionUtil;
import com.galdarix.uhome.control.base.device.AbsControlDevice;
import com.galdarix.uhome.control.cloud.device.CloudDevice;
import com.galdarix.uhome.control.local.device.LocalBleDevice;
import com.galdarix.uhome.control.local.device.LocalDevice;

import java.util.ArrayList;

/**
 * 控制端优先级：本地设备 > 云设备 > BLE设备
 */
public class LocalFirstPriority extends AbstractDevicePriority {
    public LocalFirstPriority() {
        // keepOnline starts false and cloudFirst is fixed to false.
        super(false, false);
    }

    @Override
    protected int getDevicePriority(uSDKDevice device, AbsControlDevice controlDevice) {
        if (device == null || controlDevice == null) {
            return 0;
        }

        int priority = 0;
        // Exact class checks; any other type scores 0. Example with both READY: local 3+50=53
        // sorts above cloud 2+50=52.
        if (controlDevice.getClass().equals(LocalDevice.class)) {
            priority = 3;
        } else if (controlDevice.getClass().equals(CloudDevice.class)) {
            priority = 2;
        } else if (controlDevice.getClass().equals(LocalBleDevice.class)) {
            priority = 1;
        }
        return priority;
    }

    @Override
    protected void logBestList(uSDKDevice device, String prefix, ArrayList<AbsControlDevice> bestDeviceList) {
        // 仅在debug级别输出
        if (uSDKLogger.LEVEL > 1 || device == null) {
            return;
        }

        String devId = device.getDeviceId();
        if (devId == null) {
            devId = "noId";
        }

        // For a sub-device the sub-device id is appended, e.g. "id-2".
        if (device.getParentDevice() != null) {
            devId += "-" + device.getSubDeviceId();
        }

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
            } else if (dev instanceof LocalBleDevice) {
                logStr.append(" LocalBLEDevice");
            } else {
                // An endpoint of another type logs an error and ends the listing; any later
                // entries are not printed.
                uSDKLogger.e("logBestList<%s> a can not understand device type", devId);
                break;
            }
            // Each entry is printed as type—total priority—status.
            logStr.append("—").append(getPriority(device, dev)).append("—").append(dev.getDeviceStatus());
        }
        uSDKLogger.d(logStr.toString());
    }
}
