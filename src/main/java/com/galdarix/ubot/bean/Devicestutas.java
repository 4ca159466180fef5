/*
 * Mutable holder pairing a device with its attribute list and connection flag, starting
 * disconnected with nulls.
 */
package com.galdarix.ubot.bean;

import com.galdarix.ubot.openapi.protocol.BaseBean;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceAttribute;

import java.util.List;

public class Devicestutas extends BaseBean
{
    public boolean connect = false;
    //设备
    public uSDKDevice selecteduSDKDevice = null;
    //设备的属性
    public List<uSDKDeviceAttribute> currentproperties = null;
}
