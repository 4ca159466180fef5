/*
 * Holds drum-washer code strings as implicitly public static final interface constants. The single
 * codes mostly begin "2050" or "20g0", and one begins "7050". sGrpCmdList draws on "20g0" codes,
 * while the two numbered lists hold "3050" codes.
 */
package com.galdarix.ubot.command;

public interface DrumWashControlCommand {
	/**
	 * Same name and value as GRP_CMD_NAME in AirClearControlCommand. A class implementing both
	 * interfaces must qualify the name, because the simple name would be ambiguous.
	 */
	public static final String GRP_CMD_NAME = "000001";
	public static final String ATTR_POWER_ON = "205001";
	public static final String ATTR_POWER_OFF = "205002";
	public static final String ATTR_POWER_START = "205003";
	public static final String ATTR_POWER_PAUSE = "205004";
	public static final String CHILD_LOCK = "205005";
	public static final String UNLOCK = "205006";
	public static final String CHILD_LOCK_OFF = "20500q";
	public static final String LAUNDRY_PROGRAMMED = "20500t";
	
	public static final String APPOINTMENT_SETTING = "70500b";
	
	public static final String  STRONG_BAKE = "20500D";
	
	public static final String SOFTENERS_OPEN = "20g00V";
	public static final String SOFTENERS_CLOSE = "20g00W";
	public static final String DETERGENT_OPEN = "20g00X";
	public static final String DETERGENT_CLOSE = "20g00Y";
	public static final String COMPLETE_DRYING_LAUNDRY = "20g01g";

	public static final String LAUNDRY_COMPLETE_SHAKE_LOOSE = "20g01h";
	public static final String LAUNDRY_REMIND_COMPLETED = "20g01i";
	
	public static final String [] sGrpCmdList = new String[]{
		"20g005",
		"20g00o",
		"20g008",
		SOFTENERS_OPEN,
		SOFTENERS_CLOSE,
		DETERGENT_OPEN,
		DETERGENT_CLOSE,
		"20g015",
		"20g00n",


	};
	
	/**
	 * Eleven codes: "305001" to "305009", then "30500w" and "30500p".
	 */
	public static final String [] sGrpCmdList1= new String[]{
"305001",
"305002",
"305003",
"305004",
"305005",
"305006",
"305007",
"305008",
"305009",
"30500w",
"30500p"
		
	};
	
	/**
	 * Eight codes, "305000" to "305007", so index i ends in digit i.
	 */
	public static final String [] sGrpCmdList2= new String[]{
"305000",
"305001",
"305002",
"305003",
"305004",
"305005",
"305006",
"305007",

	
		
	};
	
	
	
	
}
