package com.galdarix.ubot.openapi.enums;

/**
 * Http请求方式.
 */
public enum HttpMethod {
	
	/**
	 * put请求
	 */
    PUT,
    
    /**
     * delete请求
     */
	DELETE,
	
	/**
	 * get请求
	 */
	GET,
	
	/**
	 * post请求
	 */
	POST;
}
