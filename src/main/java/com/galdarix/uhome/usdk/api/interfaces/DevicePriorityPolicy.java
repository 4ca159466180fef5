/*
 * Contract for a policy that picks which control devices of a uSDKDevice to connect given the main
 * one, sorts a control device list by priority, and takes a keep-online flag.
 */
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.control.base.device.AbsControlDevice;
import com.galdarix.uhome.usdk.api.uSDKDevice;

import java.util.ArrayList;

/**
 * 控制端(本地,云,蓝牙,本体)的优先级策略
 */
public interface DevicePriorityPolicy {
    ArrayList<AbsControlDevice> selectConnectDevices(uSDKDevice device, ArrayList<AbsControlDevice> deviceList,
                                                     AbsControlDevice mainControlDevice);

    ArrayList<AbsControlDevice> sortByPriority(uSDKDevice device, ArrayList<AbsControlDevice> deviceList);

    void setKeepOnline(boolean keepOnline);
}
