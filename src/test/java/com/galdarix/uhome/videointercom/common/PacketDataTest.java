/*
 * Builds frames with the PacketData constructor, reads them back with the byte-array constructor,
 * and damages copies one way each to check isValidity. It also pins the multicast group that
 * Address gives for several addresses. Finally, it checks that the IP helpers in IpUtils and
 * DataUtils agree with each other.
 */
package com.galdarix.uhome.videointercom.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galdarix.uhome.videointercom.config.Address;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The intercom frame, the room's multicast group and the address conversions. */
@RunWith(RobolectricTestRunner.class)
public class PacketDataTest {

    /**
     * Every frame shares fixed fields: ext 2, command 118 as two bytes, the room address and
     * 127.0.0.1. Only the data varies.
     */
    private static byte[] frame(byte[] data) {
        return new PacketData((short) 1, (byte) 2, (byte) 14, (byte) 1, new Address(5, 12, 2, 5, 3).getBytes(),
                new byte[] {127, 0, 0, 1}, DataUtils.shortToBytes((short) 118), data).getBytes();
    }

    @Test
    public void framesRoundTripAndBadFramesAreRejected() {
        byte[] empty = frame(null);
        // With no data, the frame is 30 bytes.
        assertEquals(30, empty.length);
        PacketData parsed = new PacketData(frame(new byte[] {7, 8}));
        assertTrue(parsed.isValidity());
        assertEquals(118, parsed.getCommand());
        assertEquals(2, parsed.getExt());
        assertArrayEquals(new byte[] {7, 8}, parsed.getDatas());
        assertTrue(new PacketData(empty).isValidity());

        // Each copy breaks one thing: the first byte, the last byte (index 29 of 30), or the byte
        // the test changes as part of the length. A one-byte truncation follows further down.
        byte[] head = empty.clone();
        head[0] = 0;
        byte[] tail = empty.clone();
        tail[29] = 0;
        byte[] length = empty.clone();
        length[3]++;
        assertFalse(new PacketData(head).isValidity());
        assertFalse(new PacketData(tail).isValidity());
        assertFalse(new PacketData(length).isValidity());
        assertFalse(new PacketData(Arrays.copyOf(empty, 29)).isValidity());
        // A 2049-byte buffer is still rejected even with its leading bytes and last byte set.
        byte[] big = new byte[2049];
        big[0] = big[1] = (byte) 0xFF;
        big[2] = 0x07;
        big[3] = (byte) 0xFD;
        big[2048] = (byte) 0xFE;
        assertFalse(new PacketData(big).isValidity());
    }

    @Test
    public void multicastGroupOfTheRoom() {
        assertEquals("230.12.35.5", new Address(5, 12, 2, 5, 3).toMulticastIP());
        // The second address has a building number of 257, above 255, and must give a group with 1
        // in that place.
        assertEquals("230.1.35.5", new Address(5, 257, 18, 5, 19).toMulticastIP());
    }

    @Test
    public void buildingAbove127GivesAValidGroup() {
        // 200 does not fit a signed Java byte; the expected group shows it as 200, not as a
        // negative number.
        assertEquals("230.200.35.5", new Address(5, 200, 2, 5, 3).toMulticastIP());
    }

    @Test
    public void ipConversionsRoundTrip() {
        long ip = IpUtils.stringToLong("192.168.1.20");
        assertArrayEquals(new byte[] {(byte) 192, (byte) 168, 1, 20}, DataUtils.intToBytes((int) ip));
        assertEquals("192.168.1.20", IpUtils.longToString(ip, true));
        assertArrayEquals(DataUtils.ipTobytes("192.168.1.20"), DataUtils.intToBytes((int) ip));
    }
}
