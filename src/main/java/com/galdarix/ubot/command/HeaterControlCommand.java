/*
 * Holds two three-code heater lists that share "20600D" as their last entry, plus two group name
 * strings.
 */
package com.galdarix.ubot.command;

public interface HeaterControlCommand {
	public static final String [] sGrpCmdListone = new String[]{
		"20600r",
		"20600s",
		"20600D" ,
	};
	
	public static final String [] sGrpCmdListtwo = new String[]{
		"20600t",
		"20600u",
		"20600D" ,
	};
	
	public static final String GRP_CMD_NAMEONE = "0x0001";
	public static final String GRP_CMD_NAMETWO = "0x0002";
	
	
	
}
