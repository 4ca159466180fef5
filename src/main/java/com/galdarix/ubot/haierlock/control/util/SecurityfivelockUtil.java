/*
 * Holds fixed lists of attribute key strings for a lock and its sensors: one array of online
 * flags, one array per sensor, and two arrays of set-style keys. Fields of an interface are
 * implicitly public, static and final, so callers read them by name without an instance.
 */
package com.galdarix.ubot.haierlock.control.util;

public interface SecurityfivelockUtil {
	
	/**
	 * Fourteen keys: the lock type first, then one online flag per sensor, gatemag1 to 3, infra1
	 * to 6, then water, smog, gas and light.
	 */
	String[] Attriallnames = {
		"haier_lock_type",
		"haier_gatemag1_online",
		"haier_gatemag2_online",
		"haier_gatemag3_online",
		"haier_infra1_online",
		"haier_infra2_online",
		"haier_infra3_online",
		"haier_infra4_online",
		"haier_infra5_online",
		"haier_infra6_online",
		"haier_water_online",
		"haier_smog_online",
		"haier_gas_online",
		"haier_light_online",
			};
	/**
	 * Each gatemag and infra array keeps the order set, lowpower, openorclose, tamper, so index 3
	 * is always the tamper key for these nine arrays.
	 */
	String[] Attrigatemag1names = {
			"haier_gatemag1_set",
			"haier_gatemag1_lowpower",
			"haier_gatemag1_openorclose",
			"haier_gatemag1_tamper"
			};
	String[] Attrigatemag2names = {
			"haier_gatemag2_set",
			"haier_gatemag2_lowpower",
			"haier_gatemag2_openorclose",
			"haier_gatemag2_tamper"
			};
	String[] Attrigatemag3names = {
			"haier_gatemag3_set",
			"haier_gatemag3_lowpower",
			"haier_gatemag3_openorclose",
			"haier_gatemag3_tamper"
			};
	String[] Attriinfra1names = {
			"haier_infra1_set",
			"haier_infra1_lowpower",
			"haier_infra1_openorclose",
			"haier_infra1_tamper"
			};
	String[] Attriinfra2names = {
			"haier_infra2_set",
			"haier_infra2_lowpower",
			"haier_infra2_openorclose",
			"haier_infra2_tamper"
			};
	String[] Attriinfra3names = {
			"haier_infra3_set",
			"haier_infra3_lowpower",
			"haier_infra3_openorclose",
			"haier_infra3_tamper"
			};
	String[] Attriinfra4names = {
			"haier_infra4_set",
			"haier_infra4_lowpower",
			"haier_infra4_openorclose",
			"haier_infra4_tamper"
			};
	String[] Attriinfra5names = {
			"haier_infra5_set",
			"haier_infra5_lowpower",
			"haier_infra5_openorclose",
			"haier_infra5_tamper"
			};
	String[] Attriinfra6names = {
			"haier_infra6_set",
			"haier_infra6_lowpower",
			"haier_infra6_openorclose",
			"haier_infra6_tamper"
			};
	/**
	 * Water, smog, gas and light lack a set key, so index 0 here is lowpower, not set.
	 */
	String[] Attriwaternames = {
			"haier_water_lowpower",
			"haier_water_openorclose",
			"haier_water_tamper"
			};
	String[] Attrismognames = {
			"haier_smog_lowpower",
			"haier_smog_openorclose",
			"haier_smog_tamper"
			};
	String[] Attrigasnames = {
			"haier_gas_lowpower",
			"haier_gas_openorclose",
			"haier_gas_tamper"
			};
	String[] Attrilightnames = {
			"haier_light_lowpower",
			"haier_light_openorclose",
			"haier_light_tamper"
			};
	/**
	 * Nine set keys in descending order: index 0 is haier_gatemag3_set and index 8 is
	 * haier_infra1_set.
	 */
	String[] haier_sensor_control = {
			"haier_gatemag3_set",
			"haier_gatemag2_set",
			"haier_gatemag1_set",
			"haier_infra6_set",
			"haier_infra5_set",
			"haier_infra4_set",
			"haier_infra3_set",
			"haier_infra2_set",
			"haier_infra1_set"
	};
	/**
	 * Three blocks of eight (finger, pwd, card), each counting down: index 0 is set_finger_alarm8,
	 * index 8 is set_pwd_alarm8 and index 23 is set_card_alarm1.
	 */
	String[] haier_scean_lock_sensor = {
			"set_finger_alarm8",
			"set_finger_alarm7",
			"set_finger_alarm6",
			"set_finger_alarm5",
			"set_finger_alarm4",
			"set_finger_alarm3",
			"set_finger_alarm2",
			"set_finger_alarm1",
			"set_pwd_alarm8",
			"set_pwd_alarm7",
			"set_pwd_alarm6",
			"set_pwd_alarm5",
			"set_pwd_alarm4",
			"set_pwd_alarm3",
			"set_pwd_alarm2",
			"set_pwd_alarm1",
			"set_card_alarm8",
			"set_card_alarm7",
			"set_card_alarm6",
			"set_card_alarm5",
			"set_card_alarm4",
			"set_card_alarm3",
			"set_card_alarm2",
			"set_card_alarm1"
	};
}
