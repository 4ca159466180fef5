/*
 * Gives empty bodies to most CloudNotifier callbacks, so a subclass overrides only the events it
 * needs. It does not override onDeviceBound or onTrace, which NoOpCloudNotifier does implement.
 */
package com.galdarix.uhome.control.cloud.notify;

public abstract class AbstractCloudNotifier implements CloudNotifier {
    @Override
    public void onState(String state, int errNo) {

    }

    @Override
    public void onBusinessMessage(String message) {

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
    public void onResourceState(long handle, String rscId, int status) {

    }

    @Override
    public void onResourceData(long handle, String resName, String data) {

    }

    @Override
    public void onResourceEvent(long handle, int event) {

    }
}
