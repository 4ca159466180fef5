/*
 * Builds outgoing frames and parses incoming ones, each a 16-byte header followed by len body
 * bytes held in one array. An outgoing message gets a command, a serial number from a static
 * counter and a length, then its body through setBody. An incoming one is copied from a buffer
 * after bounds checks.
 */
package cn.lanberix.uhome.cae.message;

import cn.lanberix.uhome.exception.WrongLengthException;
import cn.lanberix.uhome.log.LogHelper;
import cn.lanberix.uhome.util.UHomeUtil;

public class CaeMessage {

	private static final int LENGTH_CMD = 4;
	private static final int LENGTH_CTRL = 2;
	private static final int LENGTH_SN = 4;
	private static final int LENGTH_CHECK = 2;
	private static final int LENGTH_LEN = 4;
	private static final int LENGTH_HEAD = LENGTH_CMD + LENGTH_CTRL + LENGTH_SN
			+ LENGTH_CHECK + LENGTH_LEN;

	// Header layout: cmd, ctrl, check, sn, len
	private static final int OFFSET_CMD = 0;
	private static final int OFFSET_CTRL = LENGTH_CMD;
	private static final int OFFSET_CHECK = LENGTH_CMD + LENGTH_CTRL;
	/**
	 * With cmd at 0, ctrl at 4 and check at 6, sn spans bytes 8 to 11 and len spans bytes 12 to
	 * 15.
	 */
	public static final int OFFSET_SN = LENGTH_CMD + LENGTH_CTRL
			+ LENGTH_CHECK;
	public static final int OFFSET_LEN = LENGTH_CMD + LENGTH_CTRL + LENGTH_SN
			+ LENGTH_CHECK;
	public static final int OFFSET_BODY = LENGTH_HEAD;

	private int cmd;
	private short ctrl;
	private int sn;
	private short check;
	private int len;
	private byte[] data;
	/**
	 * Shared by all instances and pre-incremented, so the first message built gets serial 1.
	 */
	private static int count = 0;

	public CaeMessage(int cmd, int len) {
		data = new byte[LENGTH_HEAD + len];
		setCmd(cmd);
		setSn(++count);
		setLen(len);
	}

	public CaeMessage(int len) {
		this(0, len);
	}

	public void setBody(byte[] body) throws WrongLengthException {
		// Any body whose length differs from len, which was fixed at construction, is rejected.
		if (body.length != len)
			throw new WrongLengthException();
		System.arraycopy(body, 0, data, OFFSET_BODY, len);
	}

	public CaeMessage(byte[] buffer) throws WrongLengthException {
		this(buffer, 0);
	}

	public CaeMessage(byte[] buffer, int offset) throws WrongLengthException {
		// A whole header must fit after offset: a 20-byte buffer passes at offset 4 and fails at
		// offset 5.
		if (offset < 0 || offset > buffer.length
				|| buffer.length - offset < LENGTH_HEAD)
			throw new WrongLengthException();
		cmd = UHomeUtil.bytesToInt(buffer, offset + OFFSET_CMD);
		sn = UHomeUtil.bytesToInt(buffer, offset + OFFSET_SN);
		len = UHomeUtil.bytesToInt(buffer, offset + OFFSET_LEN);
		// The body must fit in the remaining bytes; at offset 4 in a 40-byte buffer, len may be 0
		// to 20.
		if (len < 0 || len > buffer.length - offset - LENGTH_HEAD)
			throw new WrongLengthException();
		data = new byte[LENGTH_HEAD + len];

		LogHelper.logMsg("buffer.length=" + buffer.length + "cmd=" + cmd
				+ " sn=" + sn + " len=" + len
				+ "offset=" + offset + "LENGTH_HEAD + len=" + LENGTH_HEAD
				+ len);

		System.arraycopy(buffer, offset, data, 0, LENGTH_HEAD + len);
	}

	@Override
	public String toString() {
		return UHomeUtil.toGsonString(this);
	}

	public int getSn() {
		return sn;
	}

	private void setSn(int sn) {
		this.sn = sn;
		System.arraycopy(UHomeUtil.intToBytes(sn), 0, data, OFFSET_SN,
				LENGTH_SN);
	}

	public int getLen() {
		return len;
	}

	private void setLen(int len) {
		this.len = len;
		System.arraycopy(UHomeUtil.intToBytes(len), 0, data, OFFSET_LEN,
				LENGTH_LEN);
	}

	public int getCmd() {
		return cmd;
	}

	private void setCmd(int cmd) {
		this.cmd = cmd;
		System.arraycopy(UHomeUtil.intToBytes(cmd), 0, data, OFFSET_CMD,
				LENGTH_CMD);
	}

	/**
	 * Returns the internal array, not a copy, so writing into it changes this message.
	 */
	public byte[] getData() {
		return data;
	}

	public byte[] getBody() {
		byte[] body = new byte[len];
		System.arraycopy(data, OFFSET_BODY, body, 0, len);
		return body;
	}

}
