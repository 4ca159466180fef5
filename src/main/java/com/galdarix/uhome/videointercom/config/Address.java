/*
 * Holds a room address (community, building, unit, floor and room) and converts it to and from a
 * 7-byte form, to a multicast IP string and to a readable label. The 7-byte form uses two bytes
 * each for community and building and one byte each for the rest.
 */
package com.galdarix.uhome.videointercom.config;

import com.galdarix.uhome.videointercom.common.DataUtils;

/**
 * 房间地址
 */
public class Address {
	/** 小区*/
	private int community;
	/** 楼号*/
	private int building;
	/** 单元*/
	private int unit;
	/** 层号*/
	private int floor;
	/** 户号*/
	private int room;

	private boolean validity;

	public Address(int community, int building, int unit, int floor, int room) {
		this.community = community;
		this.building = building;
		this.unit = unit;
		this.floor = floor;
		this.room = room;
	}

	public Address(byte[] bytes) {
		this(bytes, 0);
	}
	
	public Address(byte[] bytes, int pos) {
		if (validate(bytes,pos)) {// 有效的字节
			this.community = DataUtils.bytesToInt(new byte[] { bytes[pos+0], bytes[pos + 1] });
			this.building = DataUtils.bytesToInt(new byte[] {bytes[pos+ 2], bytes[pos + 3] });
			// Single bytes are read as signed values, so unit, floor and room range from -128 to
			// 127 here.
			this.unit = bytes[pos+4];
			this.floor = bytes[pos+5];
			this.room = bytes[pos+6];
		}
	}

	public int getCommunity() {
		return community;
	}

	public int getBuilding() {
		return building;
	}

	public int getUnit() {
		return unit;
	}

	public int getFloor() {
		return floor;
	}

	public int getRoom() {
		return room;
	}

	/**
	 * 验证字节是否合法，即从pos起至少有7个字节
	 */
	private boolean validate(byte[] bytes,int pos) {
		if (bytes == null || bytes.length-pos < 7) {// 验证地址字节数组
			return this.validity = false;
		} else {
			return this.validity = true;
		}
	}

	public byte[] getBytes() {
		byte[] bytes = new byte[7];

		byte[] communityBytes = DataUtils.shortToBytes((short) this.community);
		bytes[0] = communityBytes[0];
		bytes[1] = communityBytes[1];

		byte[] buildingBytes = DataUtils.shortToBytes((short) this.building);
		bytes[2] = buildingBytes[0];
		bytes[3] = buildingBytes[1];

		bytes[4] = (byte) this.unit;
		bytes[5] = (byte) this.floor;
		bytes[6] = (byte) this.room;

		return bytes;
	}
	
	public String toMulticastIP(){
		// The second octet is the second encoded byte of building, the third packs the low four
		// bits of unit and of room, and the fourth is the floor; unit 2, room 5 and floor 3 give
		// 230.x.37.3.
		String ip = new String("230."+(this.getBytes()[3] & 0xFF)+"."+((unit & 0x0F)*16+(room & 0x0F))+"."+floor);
		return ip;
	}

	@Override
	public String toString() {
		// The room number shows as floor*100+room, so floor 12 and room 3 show as 1203.
		return community + "区" + building + "栋" + unit + "单元" + (floor * 100 + room);
	}
}
