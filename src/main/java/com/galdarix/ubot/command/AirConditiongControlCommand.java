/*
 * Holds air-conditioner code strings as implicitly public static final interface constants.
 * Attribute and power codes begin "2020", mode values begin "3020", NO_ALARM begins "5020", and
 * DISMISS_ALARM and QUERY_ALL_ATTRIBUTE begin "2000". sGrpCmdList collects only "2020" codes, so
 * neither the mode values nor the "2000" codes are in it.
 */
package com.galdarix.ubot.command;

public interface AirConditiongControlCommand {
	


	public static final String ATTR_VALUE_MODE_COMFORT 					= "302000";
	public static final String ATTR_VALUE_MODE_REFRIGERATION 			= "302001";
	public static final String ATTR_VALUE_MODE_DEHUMI 					= "302002";
	public static final String ATTR_VALUE_MODE_HEAT 					= "302004";
	public static final String ATTR_VALUE_MODE_WIND 					= "302006";
	public static final String ATTR_VALUE_ELECTRIC_HEAT_OFF 			= "202007";
	public static final String ATTR_VALUE_ELECTRIC_HEAT_ON 				= "202008";
	/**
	 * Same strings as ATTR_POWER_OFF and ATTR_POWER_ON below, just as
	 * ATTR_VALUE_ELECTRIC_HEAT_OFF/ON match ATTR_ELECTRIC_HEAT_OFF/ON. A comparison by value
	 * therefore treats each pair as one code.
	 */
	public static final String ATTR_VALUE_POWER_OFF = "202001";
	public static final String ATTR_VALUE_POWER_ON = "202002";
	public static final String DISMISS_ALARM = "2000ZX";
	public static final String ATTR_POWER_OFF 				= "202001";
	public static final String ATTR_POWER_ON 				= "202002";
	public static final String ATTR_Health_OFF				= "202005";
	public static final String ATTR_Health_ON 				= "202006";
	public static final String ATTR_ELECTRIC_HEAT_OFF		= "202007";
	public static final String ATTR_ELECTRIC_HEAT_ON 		= "202008";
	public static final String ATTR_Humidification_OFF		= "202009";
	public static final String ATTR_Humidification_ON		= "20200a";
	public static final String ATTR_ELECTRIC_LOCK_CLOSE		= "20200j";
	public static final String ATTR_ELECTRIC_LOCK_OPEN 		= "20200k";
	public static final String ATTR_MODE		 			= "20200D";
	public static final String ATTR_TEMPERATURE_SETTING 	= "20200E";
	public static final String ATTR_WIND 					= "20200F";
	public static final String ATTR_UPDOWN_WIND				= "20200I";
	public static final String ATTR_LEFTRIGHT_WIND 			= "20200J";
	public static final String GRP_CMD_NAME = "004D5F";
	public static final String NO_ALARM = "502000";
	public static final String QUERY_ALL_ATTRIBUTE = "2000ZZ";
	/**
	 * Sixteen entries, ordered power, health, electric heat, lock, humidification, then mode,
	 * temperature and the three wind codes. The field is final, but its elements can still be
	 * reassigned.
	 */
	public static final String [] sGrpCmdList = new String[]{
		ATTR_VALUE_POWER_OFF,
		ATTR_POWER_OFF,
		ATTR_POWER_ON,
		ATTR_Health_OFF,
		ATTR_Health_ON,
		ATTR_ELECTRIC_HEAT_OFF,
		ATTR_ELECTRIC_HEAT_ON,
		ATTR_ELECTRIC_LOCK_CLOSE,
		ATTR_ELECTRIC_LOCK_OPEN,
		ATTR_Humidification_OFF,
		ATTR_Humidification_ON,
		ATTR_MODE,
		ATTR_TEMPERATURE_SETTING,
		ATTR_WIND,
		ATTR_UPDOWN_WIND,
		ATTR_LEFTRIGHT_WIND,

	};

	

	
}
