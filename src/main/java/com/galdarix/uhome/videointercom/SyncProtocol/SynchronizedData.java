/*
 * Encodes and decodes a sync packet: one type byte, 16 reserved bytes, a two-byte message count,
 * then length-prefixed messages. The list constructor builds outgoing data, which getBytes
 * serializes. The byte-array constructor parses incoming data; it sets validity from a size check
 * of 19 to 2018 bytes, and when that check fails it leaves the type, count and messages empty.
 */
package com.galdarix.uhome.videointercom.SyncProtocol;

import com.galdarix.uhome.videointercom.common.DataUtils;

import java.util.ArrayList;
import java.util.List;


public class SynchronizedData {

	private byte type;
	private byte[] reserved = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, };

	private int count;

	private List<byte[]> messages = new ArrayList<byte[]>();
	private boolean validity;

	private static final int TYPE = 1;
	private static final int RESERVED = 16;
	private static final int COUNT = 2;

	public SynchronizedData(byte type, List<byte[]> messages) {
		this.type = type;
		this.messages = messages;
		this.validity = true;

	}

	// Layout: type (1), reserved (16), count (2), then per message a 2-byte length followed by its bytes.
	public SynchronizedData(byte[] message) {
		if (this.validate(message)) {
			this.type = message[0];
			this.count = DataUtils.bytesToInt(new byte[] { message[17], message[18] });
			// Here j is the offset past the 19-byte header. The loop stops after count messages,
			// or when at least one byte no longer remains beyond the next two-byte length prefix.
			for (int i = 0, j = 0; i < this.count && j + 19 + 1 <= message.length - 2;) {
				int messageLength = DataUtils.bytesToInt(new byte[] { message[j + 19], message[j + 19 + 1] });
				if (messageLength < 0) {
					break;
				}
				byte[] realMessage = new byte[messageLength];
				// Copies no more than the bytes present. For example, a 25-byte packet whose first
				// prefix says 10 has only 4 bytes left after offset 21, so a 10-byte message with
				// 6 trailing zeros is stored instead of an exception being thrown.
				System.arraycopy(message, j + 19 + 2, realMessage, 0, message.length - (j + 19 + 2) > messageLength ? messageLength : message.length - (j + 19 + 2));
				this.messages.add(realMessage);
				i++;
				// Advances past this message's declared length plus its two-byte prefix, even when
				// fewer bytes were copied.
				j += messageLength + 2;
			}
		}
	}

	public byte getType() {
		return type;
	}

	public int getCount() {
		return count;
	}

	public boolean isValidity() {
		return validity;
	}

	public List<byte[]> getMessages() {
		return messages;
	}

	private boolean validate(byte[] message) {
		if (message == null || message.length < TYPE + RESERVED + COUNT || message.length > 2018) {
			return validity = false;
		}
		return validity = true;
	}

	public byte[] getBytes() {
		// Writes into a fixed 2018-byte buffer, then trims to the bytes used; one 3-byte message
		// gives 1 + 16 + 2 + 2 + 3 = 24 bytes.
		byte[] bytes = new byte[2018];
		int offset = 0;
		bytes[offset++] = type;
		for (byte b : this.reserved) {
			bytes[offset++] = b;
		}
		int c = messages.size();
		// The count and each length are cast to short, so each fills exactly the two bytes the
		// parsing constructor reads back.
		byte[] cs = DataUtils.shortToBytes((short) c);
		bytes[offset++] = cs[0];
		bytes[offset++] = cs[1];
		for (int i = 0; i < messages.size(); i++) {
			byte[] mb = messages.get(i);
			int messageNum = mb.length;
			byte[] mc = DataUtils.shortToBytes((short) messageNum);
			bytes[offset++] = mc[0];
			bytes[offset++] = mc[1];
			for (int j = 0; j < messageNum; j++) {
				bytes[offset++] = mb[j];
			}
		}
		byte[] bs = new byte[offset];
		System.arraycopy(bytes, 0, bs, 0, offset);
		return bs;
	}

}
