package com.galdarix.uhome.usdk.base.api;

/**
 * The same role as ResponseCallback.
 */
public abstract class RespCallback extends ResponseCallback {
}
