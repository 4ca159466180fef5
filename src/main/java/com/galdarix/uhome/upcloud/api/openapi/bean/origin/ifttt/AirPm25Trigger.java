/*
 * Declares no fields of its own; Trigger holds it as pm25Trigger.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.ifttt;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

/**
*PM2.5指数触发器
*/
public class AirPm25Trigger extends BaseBean {

	private static final long serialVersionUID = -7279421888859459478L;

}
