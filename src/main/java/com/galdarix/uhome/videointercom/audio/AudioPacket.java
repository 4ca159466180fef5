/*
 * Packs one audio frame into a 20-byte header followed by the payload, and parses that layout
 * back. Bytes 0–3 hold the frame index, 4–7 the payload length, and 8–11 stay zero. Bytes 12–15
 * hold the seconds and 16–19 the sub-second part of the timestamp, each int converted by
 * DataUtils. The two serializers differ only in where the timestamp comes from.
 */
package com.galdarix.uhome.videointercom.audio;

import com.galdarix.uhome.videointercom.common.DataUtils;

public class AudioPacket {
	
	/**
	 * Public, so a sender can set the timestamp itself; getPacketBytes overwrites both fields.
	 */
	public int timeSec;
	public int timeUSec;
	
	private byte[] data;
	private int frameIndex;
	
	/**
	 * Both timestamp fields stay 0, and the array is kept rather than copied, so later writes to
	 * it show up in the packet.
	 */
	public AudioPacket(int index, byte[] audioData){
		frameIndex = index;
		data = audioData;
	}
	
	public AudioPacket(int timeSec, int timeUsec, int index, byte[] audioData){
		frameIndex = index;
		data = audioData;
		this.timeSec = timeSec;
		this.timeUSec = timeUsec;
	}
	
	/**
	 * Needs at least 20 bytes, or reading index 19 throws. The length field at bytes 4–7 is
	 * ignored and the payload is everything after the header, so a 30-byte input gives a 10-byte
	 * payload.
	 */
	public AudioPacket(byte[] packetData){
		this.frameIndex = 
				DataUtils.bytesToInt(
						new byte[] { packetData[0], packetData[1],
				packetData[2], packetData[3] });
		this.timeSec = 
				DataUtils.bytesToInt(
						new byte[] { packetData[12], packetData[13],
				packetData[14], packetData[15] });
		this.timeUSec = 
				DataUtils.bytesToInt(
						new byte[] { packetData[16], packetData[17],
				packetData[18], packetData[19] });
		int len = packetData.length - 20;		
		data = new byte[len];
		System.arraycopy(packetData, 20, data, 0, len);
	}
	
	public byte[] getAudioData(){
		return data;
	}
	
	public byte[] getTimedPacketBytes() {
		byte[] tmp;
		byte[] temp_data = new byte[20 + data.length];
		int count = 0;
		
		tmp = DataUtils.intToBytes(frameIndex);
		temp_data[count++] = tmp[0];
		temp_data[count++] = tmp[1];
		temp_data[count++] = tmp[2];
		temp_data[count++] = tmp[3];

		// Writes the real payload length, which the parsing constructor never checks.
		tmp = DataUtils.intToBytes(data.length);
		temp_data[count++] = tmp[0];
		temp_data[count++] = tmp[1];
		temp_data[count++] = tmp[2];
		temp_data[count++] = tmp[3];
		//here skip 4 byte
		count += 4;
		
		tmp = DataUtils.intToBytes(timeSec);
		temp_data[count++] = tmp[0];
		temp_data[count++] = tmp[1];
		temp_data[count++] = tmp[2];
		temp_data[count++] = tmp[3];
		
		tmp = DataUtils.intToBytes(timeUSec);
		temp_data[count++] = tmp[0];
		temp_data[count++] = tmp[1];
		temp_data[count++] = tmp[2];
		temp_data[count++] = tmp[3];
		System.arraycopy(data, 0, temp_data, count, data.length);
		
		return temp_data;
	}
	
	/**
	 * Sets timeSec and timeUSec from System.currentTimeMillis before serializing, replacing any
	 * values set earlier. For a clock reading of 5123 ms the fields become 5 and 123.
	 */
	public byte[] getPacketBytes() {
		byte[] tmp;
		long curMs = System.currentTimeMillis();
		timeSec = (int)(curMs / 1000);
		timeUSec = (int)(curMs - timeSec * 1000);
		
		byte[] temp_data = new byte[20 + data.length];
		int count = 0;
		
		tmp = DataUtils.intToBytes(frameIndex);
		temp_data[count++] = tmp[0];
		temp_data[count++] = tmp[1];
		temp_data[count++] = tmp[2];
		temp_data[count++] = tmp[3];

		tmp = DataUtils.intToBytes(data.length);
		temp_data[count++] = tmp[0];
		temp_data[count++] = tmp[1];
		temp_data[count++] = tmp[2];
		temp_data[count++] = tmp[3];
		//here skip 4 byte
		count += 4;
		
		tmp = DataUtils.intToBytes(timeSec);
		temp_data[count++] = tmp[0];
		temp_data[count++] = tmp[1];
		temp_data[count++] = tmp[2];
		temp_data[count++] = tmp[3];
		
		tmp = DataUtils.intToBytes(timeUSec);
		temp_data[count++] = tmp[0];
		temp_data[count++] = tmp[1];
		temp_data[count++] = tmp[2];
		temp_data[count++] = tmp[3];
		System.arraycopy(data, 0, temp_data, count, data.length);
		
		return temp_data;
	}
}
