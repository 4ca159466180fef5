/*
 * Splits the inbound byte stream into frames: a little-endian 4-byte length, a version byte, the
 * payload and one trailing byte. Each payload is emitted as a DataChunk. MINA keeps calling the
 * method while it returns true, and a false return makes it hold unread bytes until more data
 * arrives.
 */
package app.socket;

import java.nio.ByteOrder;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

import app.stream.DataChunk;

public final class FrameDecoder extends CumulativeProtocolDecoder{

	private int maxFrameSize;

	public FrameDecoder() {
	    // A declared length above 0x7d000 makes prefixedDataAvailable throw instead of waiting.
	    maxFrameSize = 0x7d000;
	}
	
    @Override
    protected final boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) {
        in.order(ByteOrder.LITTLE_ENDIAN);
        if(in.prefixedDataAvailable(4, maxFrameSize)) {
            int len = in.getInt();
            // A length of 0 or 1 cannot hold the version and end bytes, so those bytes are skipped
            // and decoding continues.
            if (len < 2) {
                in.skip(len);
                return true;
            }
            // Example: a length of 10 yields a version byte, 8 payload bytes and the end byte,
            // consuming 14 bytes in all with the prefix.
            byte version = in.get();
            byte data[] = new byte[len - 2];
            in.get(data);
            in.get();
            DataChunk onLineStartMessageWrite = new DataChunk();
            // The version byte is stored on the chunk through setSize.
            onLineStartMessageWrite.setSize(version);
            onLineStartMessageWrite.setData(data);
            out.write(onLineStartMessageWrite);
            return true;
        }
        return false;
    }
}
