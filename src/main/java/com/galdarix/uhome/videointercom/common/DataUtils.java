/*
 * Converts between numbers, addresses and byte arrays, and formats arrays as hex text.
 * shortToBytes, intToBytes and bytesToInt use big-endian order while longToBytes writes the low
 * byte first, so bytes from longToBytes must not be read back as big-endian.
 */
package com.galdarix.uhome.videointercom.common;

public class DataUtils {
	/**
	 * Example: 0x1234 becomes {0x12, 0x34}.
	 */
	public static byte[] shortToBytes(short value){
		 byte[] b = new byte[2];  
		 b[1] = (byte) (value & 0xff);
		 b[0] = (byte) ((value & 0xff00) >> 8);  
		 return b;
	}
	
	public static byte[] intToBytes(int value){
		byte[] b = new byte[4];  
		 b[3] = (byte) (value & 0xff);  
		 b[2] = (byte) ((value & 0xff00) >> 8);  
		 b[1] = (byte) ((value & 0xff0000) >> 16);  
		 b[0] = (byte) ((value & 0xff000000) >> 24);
		 return b;
	}
	
	// 低字节在前
	public static byte[] longToBytes(long value){
		 byte[] b=new byte[8];
		 b[0]=(byte)(value & 0xffL);
		 b[1]=(byte)((value & 0xff00L) >> 8);
		 b[2]=(byte)((value & 0xff0000L) >> 16);  
		 b[3]=(byte)((value & 0xff000000L) >> 24);
		 b[4]=(byte)((value & 0xff00000000L) >> 32);
		 b[5]=(byte)((value & 0xff0000000000L) >> 40);  
		 b[6]=(byte)((value & 0xff000000000000L) >> 48);
		 b[7]=(byte)((value & 0xff00000000000000L) >> 56);
		 return b;
	}

	/**
	 * Reads big-endian. Masking each shifted byte to its own slot keeps sign extension of bytes
	 * above 0x7F out of the higher slots, so {0x01, (byte)0xFF} gives 511. Null or empty input
	 * returns 0.
	 */
	public static int bytesToInt(byte[] b){
		int n = 0;
		if(b == null || b.length < 1)
			return n;
		for(int i = 0; i < b.length; i++){
			n |= ((b[i] << ((b.length - 1 - i) * 8)) & (255 * (int)Math.pow(256.0, b.length - 1 - i)));
		}
		return n;
	}
	
	public static byte[] ipTobytes(String ip){
		byte[] ips = new byte[4];
		// split takes a regex, so the dot is escaped. Anything other than four numeric parts
		// returns null, and the byte cast keeps only the low 8 bits of each part.
		String[] strs = ip.split("\\.");
		if(strs != null && strs.length == 4){
			for(int i = 0; i < strs.length; i++){
				try{
					ips[i] = (byte)Integer.parseInt(strs[i]);
				} catch(Exception e){
					return null;
				}
			}
		} else {
			return null;
		}
		return ips;
	}
	
	public static byte[] macTobytes(String mac){
		if(!IpUtils.isMac(mac))
			return null;
		byte[] macs = new byte[6];
		String[] strs = null;
		// The separator is chosen in the order colon, dot, hyphen, the same order isMac uses.
		if(mac.indexOf(":") > -1){
			strs = mac.split(":");
		} else if (mac.indexOf(".") > -1) {
			strs = mac.split("\\.");
		} else if (mac.indexOf("-") > -1) {
			strs = mac.split("-");
		}
		if(strs != null && strs.length == 6){
			for(int i = 0; i < strs.length; i++){
				try{
					macs[i] = (byte)Integer.parseInt(strs[i], 16);
				} catch(Exception e){
					return null;
				}
			}
		} else {
			return null;
		}
		return macs;
	}

	public static String bytesToString(byte[] data){
		String result = "";
		for(int i = 0; data != null && i < data.length; i++){
			// Hex digits are lowercase without zero padding and each is followed by a space, e.g.
			// {0x0A, (byte)0xFF} gives "a ff ". Null gives an empty string.
			result += Integer.toHexString(data[i] & 0xff) + " ";
		}
		return result;
	}
	public static String shortsToString(short[] data){
		String result = "";
		for (int i = 0; data != null && i < data.length; i++) {
			result += Integer.toHexString(data[i] & 0xffff) + " ";
		}
		return result;
	}
}
