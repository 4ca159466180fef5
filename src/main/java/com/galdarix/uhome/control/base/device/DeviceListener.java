package com.galdarix.uhome.control.base.device;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * AbsControlDevice posts onStatusChanged through MainThreadQueue but calls onSubDevicesChanged
 * directly from addSubDevice. sqe -25014 means phone offline.
 */
public interface DeviceListener extends Serializable {

    /**
     * 设备状态变化。
     *
     * @param status 新状态。
     * @param sqe    错误码，0表示没有错误。
     */
    void onStatusChanged(DeviceStatus2 status, int sqe);

    /**
     * 设备属性变化。
     *
     * @param attributes 新属性。
     */
    void onAttributesChanged(HashMap<String, DeviceAttribute3> attributes);

    /**
     * 设备告警变化。
     *
     * @param alarms 新告警。
     */
    void onAlarmsChanged(List<DeviceAlarm> alarms);

    /**
     * 子设备变化。
     *
     * @param subDevices 新子设备列表。
     */
    void onSubDevicesChanged(List<AbsControlDevice> subDevices);
}
