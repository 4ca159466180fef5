/*
 * Holds three five-name lists, each a length name followed by four names suffixed 1234, 5678,
 * 9101112 and 13141516. sGrpCmdListotow uses "temppwd" where sGrpCmdListotow1 uses "tempwd".
 */
package com.galdarix.ubot.command;

public interface smartControlCommand {
	public static final String [] sGrpCmdListone = new String[]{
		"haier_remotepwdlength",
		"haier_remotepwd1234",
		"haier_remotepwd5678",
		"haier_remotepwd9101112",
		"haier_remotepwd13141516",
		
	};
	
	public static final String [] sGrpCmdListotow = new String[]{
		"haier_temppwdlength",
		"haier_temppwd1234",
		"haier_temppwd5678",
		"haier_temppwd9101112",
		"haier_temppwd13141516",
		
	};
	
	public static final String [] sGrpCmdListotow1 = new String[]{
		"haier_tempwdlength",
		"haier_tempwd1234",
		"haier_tempwd5678",
		"haier_tempwd9101112",
		"haier_tempwd13141516",
		
	};
}
