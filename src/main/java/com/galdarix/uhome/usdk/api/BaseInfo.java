/*
 * Plain holder of a device's devId, uplusId and bleDevId for one channel; toString prints all
 * three in quotes, and a null field prints as null.
 */
package com.galdarix.uhome.usdk.api;

/**
 * Address data for one channel. A null BaseInfo passed to the make*Device methods means the
 * device has disappeared from that channel.
 */
public class BaseInfo {
    public String devId;
    public String uplusId;
    public String bleDevId;

    @Override
    public String toString() {
        return "BaseInfo{" +
            "devId='" + devId + '\'' +
            ", uplusId='" + uplusId + '\'' +
            ", bleDevId='" + bleDevId + '\'' +
            '}';
    }
}
