/*
 * Device protocols for a local login, adding a Bluetooth EPP variant to standard and EPP.
 */
package com.galdarix.uhome.usdk.base.api;

/**
 * Device-side protocol a local login uses.
 */
public enum DeviceProtocolType {
    DEV_PROT_STD,
    DEV_PROT_EPP,
    DEV_PROT_BT_EPP
}
