/*
 * Holds one array of thirty-seven alarm property names for numbered security sensors, as an
 * implicitly public static final interface constant.
 */
package com.galdarix.ubot.command;

public interface LockRenameCommand {
	/**
	 * Names run from sensor0 to sensor36 in order, so index i holds the sensor i name; for
	 * example, index 12 holds the sensor12 name. The length is 37, and the trailing comma adds no
	 * element.
	 */
	public static final String [] riscoproperty = new String[]{	
		"risco_security_sensor0_alarm",
		"risco_security_sensor1_alarm",
		"risco_security_sensor2_alarm",
		"risco_security_sensor3_alarm",
		"risco_security_sensor4_alarm",
		"risco_security_sensor5_alarm",
		"risco_security_sensor6_alarm",
		"risco_security_sensor7_alarm",
		"risco_security_sensor8_alarm",
		"risco_security_sensor9_alarm",
		"risco_security_sensor10_alarm",
		"risco_security_sensor11_alarm",
		"risco_security_sensor12_alarm",
		"risco_security_sensor13_alarm",
		"risco_security_sensor14_alarm",
		"risco_security_sensor15_alarm",
		"risco_security_sensor16_alarm",
		"risco_security_sensor17_alarm",
		"risco_security_sensor18_alarm",
		"risco_security_sensor19_alarm",
		"risco_security_sensor20_alarm",
		"risco_security_sensor21_alarm",
		"risco_security_sensor22_alarm",
		"risco_security_sensor23_alarm",
		"risco_security_sensor24_alarm",
		"risco_security_sensor25_alarm",
		"risco_security_sensor26_alarm",
		"risco_security_sensor27_alarm",
		"risco_security_sensor28_alarm",
		"risco_security_sensor29_alarm",
		"risco_security_sensor30_alarm",
		"risco_security_sensor31_alarm",
		"risco_security_sensor32_alarm",
		"risco_security_sensor33_alarm",
		"risco_security_sensor34_alarm",
		"risco_security_sensor35_alarm",
		"risco_security_sensor36_alarm",
				
	};
}
