/*
 * A plain two-value choice; neither constant carries data or behaviour.
 */
package com.galdarix.uhome.usdk.scanner;

/**
 * Who binds a configurable device to the account: the phone, or the device itself.
 */
public enum BindType {
    PHONE,
    DEVICE
}
