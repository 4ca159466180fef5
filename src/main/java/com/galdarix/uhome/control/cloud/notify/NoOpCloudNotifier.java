/*
 * Implements, with empty bodies, all ten callbacks that CloudNotifyDispatcher calls, so an
 * instance can be registered and receive events without any effect. Unlike AbstractCloudNotifier,
 * it also covers onDeviceBound and onTrace and is concrete, so it can be created directly.
 */
package com.galdarix.uhome.control.cloud.notify;

/**
 * 无操作推送器。
 * <p>
 * 一个不做任何业务处理的推送器。
 */
public class NoOpCloudNotifier implements CloudNotifier {
    @Override
    public void onState(String state, int errNo) {

    }

    @Override
    public void onBusinessMessage(String message) {

    }

    @Override
    public void onDeviceBound(String token, String deviceId, String typeId) {

    }

    @Override
    public void onDeviceUnbound(String token, String deviceId) {

    }

    @Override
    public void onInvalidToken(String token) {

    }

    @Override
    public void onDeviceStatusChanged(String deviceId, int online, String uplusId) {

    }

    @Override
    public void onTrace(String traceId, String bid, String bName, String sys, int code) {

    }

    @Override
    public void onResourceState(long handle, String rscId, int status) {

    }

    @Override
    public void onResourceData(long handle, String resName, String data) {

    }

    @Override
    public void onResourceEvent(long handle, int event) {

    }

}
