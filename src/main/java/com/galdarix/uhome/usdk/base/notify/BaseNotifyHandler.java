package com.galdarix.uhome.usdk.base.notify;

import com.galdarix.uhome.usdk.base.handler.NotifyHandler;

/**
 * Base of the device and BLE notify handlers; the same role as handler.NotifyHandler.
 */
public abstract class BaseNotifyHandler extends NotifyHandler {
}
