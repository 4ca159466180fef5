/*
 * Declares no fields of its own; Trigger holds it as weatherTrigger.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.ifttt;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

/**
*依据天气情况的触发器
*/
public class WeatherForecastTrigger extends BaseBean {

	private static final long serialVersionUID = 197175736324571809L;

}
