/*
 * Static helpers for logging, Gson serialization, toasts and the big-endian byte conversions used
 * on the cae proxy link. The int and short converters are exact inverses of each other.
 * string2ASCII and ascii2String pair up as fixed-width, zero-padded UTF-8 fields.
 */
package cn.lanberix.uhome.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;

import java.nio.charset.Charset;

/**
 * 公共工具：日志、Gson输出、与cae代理通信的字节转换（网络字节序，高位在前）。
 */
public class UHomeUtil {

	private static final String TAG = "UHome";
	private static final Charset UTF_8 = Charset.forName("UTF-8"); // 与ByteUtil.addCString一致

	public static void log(String msg) {
		// String.valueOf turns a null message into the text "null", so Log.d still receives a
		// string.
		Log.d(TAG, String.valueOf(msg));
	}

	public static void logException(Exception e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}

	public static String toGsonString(Object obj) {
		return new Gson().toJson(obj);
	}

	public static byte[] intToBytes(int value) {
		// The highest byte comes first: 0x01020304 becomes {0x01, 0x02, 0x03, 0x04}.
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16),
				(byte) (value >>> 8), (byte) value };
	}

	public static int bytesToInt(byte[] b, int offset) {
		// Each byte is masked with 0xff before shifting so that a negative byte does not
		// sign-extend over the higher bits; {0xFF, 0, 0, 1} reads back as 0xFF000001, a negative
		// int. Four bytes must exist from offset.
		return ((b[offset] & 0xff) << 24) | ((b[offset + 1] & 0xff) << 16)
				| ((b[offset + 2] & 0xff) << 8) | (b[offset + 3] & 0xff);
	}

	public static byte[] shortToBytes(short value) {
		return new byte[] { (byte) (value >>> 8), (byte) value };
	}

	public static short bytesToShort(byte[] b, int offset) {
		return (short) (((b[offset] & 0xff) << 8) | (b[offset + 1] & 0xff));
	}

	/**
	 * 返回正好len字节，不足补0，超长截断；str为null时返回len个0。
	 */
	public static byte[] string2ASCII(String str, int len) {
		byte[] buffer = new byte[len];
		if (str != null) {
			// len counts bytes, not characters: a Chinese character takes three UTF-8 bytes, so a
			// 16-byte field holds at most five whole ones.
			byte[] ascii = str.getBytes(UTF_8);
			System.arraycopy(ascii, 0, buffer, 0, Math.min(ascii.length, len));
		}
		return buffer;
	}

	/**
	 * 读到第一个0为止。
	 */
	public static String ascii2String(byte[] b, int offset, int len) {
		int end = offset;
		// With no zero byte, the scan stops at offset + len, so a completely filled field is read
		// whole.
		while (end < offset + len && b[end] != 0) {
			end++;
		}
		return new String(b, offset, end - offset, UTF_8);
	}

	public static String byte2Hex(byte[] b) {
		return b == null ? "null" : byte2Hex(b, 0, b.length);
	}

	public static String byte2Hex(byte[] b, int offset, int len) {
		StringBuilder sb = new StringBuilder(len * 2);
		for (int i = offset; i < offset + len; i++) {
			// Two uppercase hex digits are written per byte; the mask makes -1 print as FF rather
			// than as a sign-extended value.
			sb.append(String.format("%02X", b[i] & 0xff));
		}
		return sb.toString();
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 没有显示中的等待框，无需关闭。
	 */
	public static void cancelLoading() {
	}
}
