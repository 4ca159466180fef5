/*
 * Receives cloud push events: connection state with an error number, business messages, device
 * binding, unbinding and token changes, device online status, traces, and resource state, data and
 * events keyed by a long handle.
 */
package com.galdarix.uhome.control.cloud.notify;

/**
 * 云端推送的接收者，由 CloudNotifyDispatcher 逐个调用。
 */
public interface CloudNotifier {
    void onState(String state, int errNo);

    void onBusinessMessage(String message);

    void onDeviceBound(String token, String deviceId, String typeId);

    void onDeviceUnbound(String token, String deviceId);

    void onInvalidToken(String token);

    void onDeviceStatusChanged(String deviceId, int online, String uplusId);

    void onTrace(String traceId, String bid, String bName, String sys, int code);

    void onResourceState(long handle, String rscId, int status);

    void onResourceData(long handle, String resName, String data);

    void onResourceEvent(long handle, int event);
}
