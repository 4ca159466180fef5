/*
 * Checks CaeMessage's frame format directly: a 16-byte header followed by the body, a sequence
 * number that rises by one per new message, and WrongLengthException for frames or bodies that do
 * not match the declared length.
 */
package cn.lanberix.uhome.cae;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import cn.lanberix.uhome.cae.message.CaeMessage;
import cn.lanberix.uhome.exception.WrongLengthException;

import org.junit.Test;

/** Frame rules: header offsets, sn counter, length checks. */
public class CaeMessageTest {

    @Test
    public void headerLayoutAndParse() throws Exception {
        // Two messages built in a row show the counter's step of one.
        CaeMessage a = new CaeMessage(24017, 4);
        CaeMessage b = new CaeMessage(24017, 4);
        assertEquals(a.getSn() + 1, b.getSn());
        b.setBody(new byte[] {1, 2, 3, 4});
        byte[] data = b.getData();
        // 16 header bytes plus the 4-byte body give 20. The command sits big-endian in bytes 0 to
        // 3 (24017 is 0x5DD1), the sn's low byte sits at offset 11, and the body length at 15.
        assertEquals(20, data.length);
        assertArrayEquals(new byte[] {0, 0, 0x5d, (byte) 0xd1}, java.util.Arrays.copyOfRange(data, 0, 4));
        assertEquals(b.getSn(), data[11] & 0xff);
        assertEquals(4, data[15]);

        // Ten trailing zero bytes are ignored when parsing; only the declared body length is read.
        byte[] withTail = java.util.Arrays.copyOf(data, 30);
        CaeMessage parsed = new CaeMessage(withTail);
        assertEquals(24017, parsed.getCmd());
        assertEquals(b.getSn(), parsed.getSn());
        assertArrayEquals(new byte[] {1, 2, 3, 4}, parsed.getBody());
    }

    @Test
    public void wrongLengthsAreRejected() throws Exception {
        byte[] data = new CaeMessage(24017, 4).getData();
        // Ten bytes is shorter than the header, and 19 cuts the declared 4-byte body by one; both
        // must throw.
        for (byte[] bad : new byte[][] {new byte[10], java.util.Arrays.copyOf(data, 19)}) {
            try {
                new CaeMessage(bad);
                fail();
            } catch (WrongLengthException expected) {
            }
        }
        try {
            // setBody also rejects a 3-byte body against the declared 4.
            new CaeMessage(24017, 4).setBody(new byte[3]);
            fail();
        } catch (WrongLengthException expected) {
        }
    }
}
