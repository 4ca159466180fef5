package com.galdarix.ubot.openapi.enums;

/**
 * 使用哪个api接口.
 */
public enum WhichAPI {
	/**
	 * common API
	 */
	COMMON,
	
	/**
	 * open api
	 */
	OPEN;
}
