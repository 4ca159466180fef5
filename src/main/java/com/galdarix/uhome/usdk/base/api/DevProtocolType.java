/*
 * Two device-side protocols, standard and EPP, without the Bluetooth variant that
 * DeviceProtocolType has.
 */
package com.galdarix.uhome.usdk.base.api;

/**
 * Device-side protocol of a smart device.
 */
public enum DevProtocolType {
    DEV_PROT_STD,
    DEV_PROT_EPP
}
