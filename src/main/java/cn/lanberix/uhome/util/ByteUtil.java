/*
 * Builds and reads byte buffers field by field. Each add method returns a new array holding the
 * old bytes followed by the encoded value, and each get method decodes a value at an offset
 * through UHomeUtil. Callers start from getEmptyBuffer and must reassign the returned array after
 * every append.
 */
package cn.lanberix.uhome.util;

import java.io.UnsupportedEncodingException;

public class ByteUtil {

	public static byte[] addString(byte[] main_data,String sub_str,int len){
		byte[] new_body = new byte[main_data.length + len];
		byte[] sub_buffer=null;
		// An empty string still takes len bytes, left as zeros by the new array.
		if(!"".equals(sub_str)){
			sub_buffer = UHomeUtil.string2ASCII(sub_str,len);
		}
		else{
			sub_buffer = new byte[len];// 为空情况下长度定义
		}
		System.arraycopy(main_data, 0, new_body, 0, main_data.length);
		System.arraycopy(sub_buffer, 0, new_body, main_data.length, len);
		return new_body;
	}
	public static byte[] addCString(byte[] main_data,String sub_str,int len){
		//暂时不用定长的
		byte[] new_body = new byte[main_data.length + len];
		byte[] sub_buffer=null;
		try {
			// The UTF-8 bytes are appended in full; their count, not len, decides how many bytes
			// are copied.
			sub_buffer = sub_str.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
		System.arraycopy(main_data, 0, new_body, 0, main_data.length);
		System.arraycopy(sub_buffer, 0, new_body, main_data.length, sub_buffer.length);
		return new_body;
	}


	public static String getString(byte[] b, int offset, int len){
		return  UHomeUtil.ascii2String(b,offset,len);
	}
	public static char getChar( byte[] b, int offset, int len ){
		return (char)b[offset];
	}


	public static byte[] addShort(byte[] main_data,short val){
		// Example: a 3-byte buffer grows to 5, with the two short bytes at indices 3 and 4.
		byte[] new_body = new byte[main_data.length + 2];
		byte[] sub_buffer = UHomeUtil.shortToBytes(val);
		System.arraycopy(main_data, 0, new_body, 0, main_data.length);
		System.arraycopy(sub_buffer, 0, new_body, main_data.length, 2);
		return new_body;
	}
	public static short getShort( byte[] b, int offset, int len ){
		return UHomeUtil.bytesToShort(b,offset);
	}

	public static byte[] addInt(byte[] main_data,int val){
		// A 5-byte buffer becomes 9 bytes, with the int's four bytes, as UHomeUtil.intToBytes
		// orders them, at the end.
		byte[] new_body = new byte[main_data.length + 4];
		byte[] sub_buffer = UHomeUtil.intToBytes(val);
		System.arraycopy(main_data, 0, new_body, 0, main_data.length);
		System.arraycopy(sub_buffer, 0, new_body, main_data.length, 4);
		return new_body;
	}
	public static int getInt( byte[] b, int offset, int len ){
		return UHomeUtil.bytesToInt(b,offset);
	}

	public static byte[] getEmptyBuffer(){
		return new byte[0];
	}
}
