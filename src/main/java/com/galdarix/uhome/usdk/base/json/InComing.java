package com.galdarix.uhome.usdk.base.json;

/**
 * A message from the native layer: a response (BasicResp) or a notify (BasicNotify).
 */
public abstract class InComing {
}
