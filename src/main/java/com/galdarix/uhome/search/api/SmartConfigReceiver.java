/*
 * One abstract method, taking device id, seed id and uplusId; no state.
 */
package com.galdarix.uhome.search.api;

/**
 * Receives the ack that a device sends after SmartLink configuration.
 */
public abstract class SmartConfigReceiver {

    public abstract void onSmartConfigAck(String devId, int seedId, String uplusId);
}
