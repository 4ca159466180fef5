/*
 * Callback-based contract with the same shape as the attribute and operation methods of
 * ControlOperations. It is keyed by wifiMac where those take ctrlKey, and every result arrives
 * through a callback.
 */
package com.galdarix.uhome.control.base.service;

import com.galdarix.uhome.control.base.device.ControlArgument;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ICallback;

import java.util.ArrayList;

/**
 * 设备设置：读写属性和执行操作。
 */
public interface DeviceSetting {

    /**
     * subdeviceList holds Integer indexes. The read value comes back through ICallback, not as a
     * return value.
     */
    void readAttribute(String devId, String wifiMac, String attrName, int timeout, Trace trace,
                       ArrayList<Integer> subdeviceList, ICallback<String> callback);

    void writeAttribute(String devId, String wifiMac, String attrName, String attrValue, int timeout, Trace trace,
                        ArrayList<Integer> subdeviceList, ErrorCallback callback);

    void execOperation(String devId, String wifiMac, String operationName, ArrayList<ControlArgument> args,
                       int timeout, Trace trace, ErrorCallback callback);

    /**
     * traceBName is the only parameter added over execOperation.
     */
    void execOperationWithTrace(String devId, String wifiMac, String operationName, ArrayList<ControlArgument> args,
                                int timeout, Trace trace, String traceBName, ErrorCallback callback);
}
