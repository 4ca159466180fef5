/*
 * Builds and parses a framed intercom packet: two 0xFF head bytes, two length bytes, two version
 * bytes, an ext byte, seven reserved bytes, source and destination type bytes, a seven-byte
 * address, a four-byte IP, a two-byte command, an optional payload and a 0xFE tail. Outgoing
 * packets come from the field constructors and are written out by getBytes. Incoming bytes go
 * through the byte-array constructor, which runs validate and then reads each field at a fixed
 * offset.
 */
package com.galdarix.uhome.videointercom.common;

import android.util.Log;

/**
 * 数据包
 */
public class PacketData {
	private byte[] head = { (byte) 0xFF, (byte) 0xFF };
	private byte[] reserved = {0,0,0,0,0,0,0};
	private byte tail = (byte) 0xFE;

	private int length;
	private int version;
	private byte ext;
	private byte srcType;
	private byte desType;
	private byte[] address;
	private byte[] ip;
	private byte[] command;
	private byte[] datas;
	
	/**是否有效的数据包*/
	private boolean validity;

	public PacketData(short version , byte ext ,byte srcType,byte desType,byte[] address,byte[] ip, byte[] command){
		this.version = version;
		this.ext = ext;

		this.srcType = srcType;
		this.desType = desType;
		this.address = address;
		this.ip = ip;
		this.command = command;
		
		this.validity = true;
	}
	
	public PacketData(short version , byte ext ,byte srcType,byte desType,byte[] address,byte[] ip, byte[] command,byte[] datas){
		this.version = version;
		this.ext = ext;

		this.srcType = srcType;
		this.desType = desType;
		this.address = address;
		this.ip = ip;
		this.command = command;
		this.datas = datas;
		
		this.validity = true;
	}
	
	/**
	 * If validate fails, every field except validity keeps its default of null or zero, so callers
	 * must check isValidity before using the getters.
	 */
	public PacketData(byte[] bytes) {
		if (validate(bytes)) {

			this.length = DataUtils.bytesToInt(new byte[] { bytes[2], bytes[3] });
			// 版本号
			this.version = DataUtils.bytesToInt(new byte[] { bytes[4], bytes[5] });
			this.ext = bytes[6];

			this.srcType = bytes[14];
			this.desType = bytes[15];
			this.address = new byte[7];
			System.arraycopy(bytes, 16, this.address, 0, 7);
			this.ip = new byte[4];
			System.arraycopy(bytes, 23, this.ip, 0, 4);
			this.command = new byte[2];
			System.arraycopy(bytes, 27, this.command, 0, 2);
			// 数据
			if (bytes.length > 30) {
				this.datas = new byte[bytes.length - 30];
				System.arraycopy(bytes, 29, this.datas, 0, bytes.length - 30);
			}else{
				this.datas = new byte[0];
			}
		}
		
	}
	

	public boolean isValidity() {
		return validity;
	}

	public int getLength() {
		return length;
	}

	public int getVersion() {
		return version;
	}

	/**
	 * Masking with 0xFF gives 0 to 255 rather than a sign-extended negative value.
	 */
	public int getExt() {
		return ext&0xFF;
	}
	
	public int getSrcType() {
		return srcType&0xFF;
	}

	public int getDesType() {
		return desType&0xFF;
	}

	public byte[] getAddress() {
		return address;
	}

	public byte[] getIp() {
		return ip;
	}

	public int getCommand() {
		return DataUtils.bytesToInt(command);
	}

	public byte[] getDatas() {
		return datas;
	}

	/**验证数据包是否 有效*/
	private boolean validate(byte[] bytes) {
		// A valid packet has 30 to 2048 bytes, 30 being a packet with no payload, and its two
		// length bytes must equal the total minus the four head and length bytes; a 30-byte packet
		// must carry length 26.
		if (bytes != null && bytes.length >= 30 && bytes.length <= 2048) {

			if (bytes[0] == head[0] && bytes[1] == head[1] && bytes[bytes.length - 1] == tail) {
				if(DataUtils.bytesToInt(new byte[] { bytes[2], bytes[3] }) != (bytes.length-4)){
					return this.validity = false;
				}else{
					return this.validity = true;
				}
			} else {
				return this.validity = false;
			}
		} else {
			return this.validity = false;
		}
	}

	/**获取数据 **/
	public byte[] getBytes() {
		// Fields go into a 2048-byte scratch buffer and the used prefix is copied out; an overflow
		// or a null address, IP or command throws inside the try, and the method then returns
		// null.
		byte[] bytes5 = new byte[2048];
		byte[] bytes4 ;
		int index = 0;
		bytes5[index++] = head[0];
		bytes5[index++] = head[1];
		
		int tmpLength ;
		if(datas == null){
			tmpLength = 0;
		}else{
			tmpLength = datas.length;
		}
		// This is 26 plus the payload size, which counts the bytes after head and length when
		// address, IP and command hold 7, 4 and 2 bytes; with no payload it is 26, which validate
		// accepts for a 30-byte packet.
		int length = 2+ 1 + 2 + 8 + 2 + 2+ 8 + tmpLength +1;
		byte[] bytes = DataUtils.shortToBytes((short) length);
		bytes5[index++] = bytes[0];
		bytes5[index++] = bytes[1];
		
		bytes = DataUtils.shortToBytes((short) this.version);
		bytes5[index++] = bytes[0];
		bytes5[index++] = bytes[1];
		
		bytes5[index++] = this.ext;
		
		try {
			//预留
			for (int i = 0; i < reserved.length; i++) {
				bytes5[index++] = reserved[i];
			}
			
			bytes5[index++] = this.srcType;
			bytes5[index++] = this.desType;
			for (int i = 0; i < this.address.length; i++) {
				bytes5[index++] = this.address[i];
			}
			for (int i = 0; i < this.ip.length; i++) {
				bytes5[index++] = this.ip[i];
			}
			for (int i = 0; i < this.command.length; i++) {
				bytes5[index++] = this.command[i];
			}
			for (int i = 0; this.datas!=null && i < this.datas.length; i++) {
				bytes5[index++] = this.datas[i];
			}
			bytes5[index++] = this.tail;

			bytes4 = new byte[index];

			System.arraycopy(bytes5, 0, bytes4, 0, index);
			Log.d("PacketData", "bytes5:"+DataUtils.bytesToString(bytes4));
		} catch (Exception e) {
			bytes4 = null;
		}

		return bytes4;
	}
}
