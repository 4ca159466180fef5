/*
 * Contract for device control calls that all return void and report through callbacks. Reads
 * deliver a String through ICallback, writes and operations deliver only an error through
 * ErrorCallback, and the network query delivers a NetworkQualityInfo.
 */
package com.galdarix.uhome.control.base.service;

import com.galdarix.uhome.control.base.device.BindInfoCallback;
import com.galdarix.uhome.control.base.device.ControlArgument;
import com.galdarix.uhome.control.base.device.NetworkQualityInfo;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.base.api.ErrorCallback;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ProtocolType;

import java.util.ArrayList;

/**
 * 设备控制操作：读写属性、执行操作、绑定信息和网络质量。
 */
public interface ControlOperations {

    /**
     * timeout is a plain int and index a list of Integer. How either is applied is left to
     * implementations.
     */
    void readAttribute(String devId, String ctrlKey, String name, int timeout, Trace trace,
                       ArrayList<Integer> index, ICallback<String> callback);

    void writeAttribute(String devId, String ctrlKey, String name, String value, int timeout, Trace trace,
                        ArrayList<Integer> index, ErrorCallback callback);

    void execOperation(String devId, String ctrlKey, String name, ArrayList<ControlArgument> args, int timeout,
                       Trace trace, ErrorCallback callback);

    /**
     * Takes the same parameters as execOperation plus a traceName string.
     */
    void execOperationWithTrace(String devId, String ctrlKey, String name, ArrayList<ControlArgument> args,
                                int timeout, Trace trace, String traceName, ErrorCallback callback);

    /**
     * Unlike the other methods, this one takes a TraceNode instead of a Trace and has no timeout.
     * It reports through BindInfoCallback.
     */
    void getDeviceBindInfo(String deviceId, String domainSocket, int port, String routerMac, int channel,
                           ProtocolType protocolType, boolean containRouterMac, TraceNode traceNode,
                           BindInfoCallback callback);

    /**
     * Takes only the device ID, without a control key.
     */
    void queryNetworkQuality(String devId, int timeout, Trace trace, ICallback<NetworkQualityInfo> callback);
}
