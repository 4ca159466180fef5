/*
 * Single-method sink for packet text coming up from the native layer.
 */
package com.galdarix.uhome.usdk.base.packet;

/**
 * Takes a decoded JSON packet from the native layer.
 */
public interface PacketReceiver {
    void receivePacket(String packet);
}
