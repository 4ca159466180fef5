package com.galdarix.uhome.usdk.base.bridge;

/**
 * The same interface as communication.NativeSender.
 */
public interface NativeSender extends com.galdarix.uhome.usdk.base.communication.NativeSender {
}
