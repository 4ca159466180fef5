/*
 * Names the sync packet type codes as int constants, plus one COMMAND value. Each SYN_TYPE name
 * ends in its value written in decimal, so a type logged as a number maps straight to its
 * constant. All values are below 0x80, so a cast to a single signed byte keeps them unchanged.
 */
package com.galdarix.uhome.videointercom.SyncProtocol;

public class SynchronizedDataType {

	/**
	 * COMMAND is 0x72, which is 114 in decimal. The SYN_TYPE series skips that number, so it
	 * cannot clash with any of them.
	 */
	public static final int COMMAND = 0x72;
	/**
	 * The suffix matches the value: 0x0B is 11, and the last entry, 0x74, is 116.
	 */
	public static final int SYN_TYPE_011 = 0x0B;
	public static final int SYN_TYPE_012 = 0x0C;
	public static final int SYN_TYPE_013 = 0x0D;
	public static final int SYN_TYPE_014 = 0x0E;
	public static final int SYN_TYPE_015 = 0x0F;
	public static final int SYN_TYPE_016 = 0x10;
	public static final int SYN_TYPE_017 = 0x11;
	public static final int SYN_TYPE_018 = 0x12;
	/**
	 * The series has gaps: 19 is missing after 0x12, and 24 to 31 are missing after 0x17. No
	 * constant names those values.
	 */
	public static final int SYN_TYPE_020 = 0x14;
	public static final int SYN_TYPE_021 = 0x15;
	public static final int SYN_TYPE_022 = 0x16;
	public static final int SYN_TYPE_023 = 0x17;
	public static final int SYN_TYPE_032 = 0x20;
	public static final int SYN_TYPE_033 = 0x21;
	public static final int SYN_TYPE_036 = 0x24;
	public static final int SYN_TYPE_037 = 0x25;
	public static final int SYN_TYPE_038 = 0x26;
	public static final int SYN_TYPE_039 = 0x27;
	public static final int SYN_TYPE_040 = 0x28;
	public static final int SYN_TYPE_041 = 0x29;
	public static final int SYN_TYPE_042 = 0x2A;
	public static final int SYN_TYPE_043 = 0x2B;
	/**
	 * Both 44 and 47 are skipped here.
	 */
	public static final int SYN_TYPE_045 = 0x2D;
	public static final int SYN_TYPE_046 = 0x2E;
	public static final int SYN_TYPE_048 = 0x30;
	public static final int SYN_TYPE_049 = 0x31;
	public static final int SYN_TYPE_050 = 0x32;
	public static final int SYN_TYPE_051 = 0x33;
	public static final int SYN_TYPE_052 = 0x34;
	public static final int SYN_TYPE_053 = 0x35;
	public static final int SYN_TYPE_054 = 0x36;
	public static final int SYN_TYPE_055 = 0x37;
	public static final int SYN_TYPE_056 = 0x38;
	public static final int SYN_TYPE_057 = 0x39;
	public static final int SYN_TYPE_058 = 0x3A;
	public static final int SYN_TYPE_059 = 0x3B;
	public static final int SYN_TYPE_060 = 0x3C;
	public static final int SYN_TYPE_061 = 0x3D;
	public static final int SYN_TYPE_062 = 0x3E;
	public static final int SYN_TYPE_063 = 0x3F;
	public static final int SYN_TYPE_064 = 0x40;
	public static final int SYN_TYPE_065 = 0x41;
	public static final int SYN_TYPE_066 = 0x42;
	public static final int SYN_TYPE_067 = 0x43;
	public static final int SYN_TYPE_068 = 0x44;
	public static final int SYN_TYPE_069 = 0x45;
	public static final int SYN_TYPE_070 = 0x46;
	public static final int SYN_TYPE_071 = 0x47;
	public static final int SYN_TYPE_072 = 0x48;
	public static final int SYN_TYPE_073 = 0x49;
	public static final int SYN_TYPE_074 = 0x4A;
	/**
	 * The series jumps from 74 to 80, skipping 75 to 79.
	 */
	public static final int SYN_TYPE_080 = 0x50;
	public static final int SYN_TYPE_081 = 0x51;
	public static final int SYN_TYPE_082 = 0x52;
	public static final int SYN_TYPE_083 = 0x53;
	public static final int SYN_TYPE_084 = 0x54;
	public static final int SYN_TYPE_085 = 0x55;
	public static final int SYN_TYPE_086 = 0x56;
	public static final int SYN_TYPE_087 = 0x57;
	public static final int SYN_TYPE_088 = 0x58;
	public static final int SYN_TYPE_089 = 0x59;
	public static final int SYN_TYPE_090 = 0x5A;
	public static final int SYN_TYPE_091 = 0x5B;
	public static final int SYN_TYPE_092 = 0x5C;
	public static final int SYN_TYPE_093 = 0x5D;
	public static final int SYN_TYPE_094 = 0x5E;
	public static final int SYN_TYPE_095 = 0x5F;
	public static final int SYN_TYPE_096 = 0x60;
	public static final int SYN_TYPE_097 = 0x61;
    public static final int SYN_TYPE_098 = 0x62;
	/**
	 * The series jumps from 98 to 102, and then skips 105.
	 */
	public static final int SYN_TYPE_102 = 0x66;
	public static final int SYN_TYPE_103 = 0x67;
	public static final int SYN_TYPE_104 = 0x68;
	public static final int SYN_TYPE_106 = 0x6A;
	public static final int SYN_TYPE_107 = 0x6B;
	public static final int SYN_TYPE_108 = 0x6C;
	public static final int SYN_TYPE_109 = 0x6D;
	/**
	 * The series jumps from 109 to 115, passing over 114, the value held by COMMAND.
	 */
	public static final int SYN_TYPE_115 = 0x73;
	/**
	 * At 0x74, this is the highest code defined here.
	 */
	public static final int SYN_TYPE_116 = 0x74;

}
