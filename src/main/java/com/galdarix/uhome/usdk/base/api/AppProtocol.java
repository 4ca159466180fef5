/*
 * App protocol values, usable wherever a DeviceSession is expected; ProfileConfig always hands out
 * APP_PROT_STD.
 */
package com.galdarix.uhome.usdk.base.api;

/**
 * App-side protocol of a device session.
 */
public enum AppProtocol implements DeviceSession {
    APP_PROT_STD,
    APP_PROT_SIXID
}
