/*
 * Callback contract for listeners that NotifyDispatcher calls. Each method receives the module and
 * device id plus its payload: a parsed state with an error number, an alarm list, or an attribute
 * list.
 */
package com.galdarix.uhome.control.base.notify;

import com.galdarix.uhome.control.base.device.DeviceAlarm;
import com.galdarix.uhome.control.base.device.DeviceAttribute3;
import com.galdarix.uhome.control.base.device.DeviceStatus2;

import java.util.List;

/**
 * 设备通知监听者接口
 */

public interface NotifyListener {
    void onDeviceState(String module, String devId, DeviceStatus2 statusConst, int errNo);

    void onDeviceAlarm(String module, String devId, List<DeviceAlarm> alarms);

    void onDeviceAttr(String module, String devId, List<DeviceAttribute3> attrs);
}
