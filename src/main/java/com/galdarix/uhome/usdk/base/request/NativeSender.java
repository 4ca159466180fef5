package com.galdarix.uhome.usdk.base.request;

/**
 * The same interface as communication.NativeSender.
 */
public interface NativeSender extends com.galdarix.uhome.usdk.base.communication.NativeSender {
}
