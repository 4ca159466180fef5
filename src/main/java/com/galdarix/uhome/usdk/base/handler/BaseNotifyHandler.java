package com.galdarix.uhome.usdk.base.handler;

/**
 * Base of the cloud notify handlers; the same role as NotifyHandler.
 */
public abstract class BaseNotifyHandler extends NotifyHandler {
}
