/*
 * Builds the outbound frame that FrameDecoder reads: a little-endian length equal to the payload
 * size plus two, a zero version byte, the payload and a zero end byte.
 */
package app.socket;

import java.nio.ByteOrder;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public final class FrameEncoder extends ProtocolEncoderAdapter{

	private byte headerType;

	private byte headerLenType;
	
	{
		headerType = 0;
		headerLenType = 0;
	}

	@Override
	public final void encode(IoSession session, Object msg,
			ProtocolEncoderOutput out) {
			// msg must be a byte array or the cast throws; a 5-byte payload becomes an 11-byte
			// buffer whose length field is 7.
			byte buff[] = (byte[]) msg;
			IoBuffer buffer = IoBuffer.allocate(4 + buff.length + 2);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			buffer.putInt(buff.length + 2);// 数据长度包括版本号和标志位
			buffer.put((byte) 0);//版本号
			buffer.put(buff);//数据
			buffer.put((byte) 0);//结束位
			// flip rewinds the position to 0 so the whole frame is written from its start.
			buffer.flip();
			out.write(buffer);
	}
}
