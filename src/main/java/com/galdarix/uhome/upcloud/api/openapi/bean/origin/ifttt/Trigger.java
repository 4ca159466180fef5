/*
 * Container with one slot for each trigger kind: device, day, season, weather and PM2.5. Recipe
 * keeps a list of these.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.ifttt;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

public class Trigger extends BaseBean {

	private static final long serialVersionUID = 3235744488514376721L;

	public DeviceTrigger trigger;
	/*
	 * Day 日期
	 */
	public DayTrigger dateTrigger;
	// 季节触发
	public SeasonTrigger seasonTrigger;
	// 天气触发
	public WeatherForecastTrigger weatherTrigger;
	// PM2.5触发
	public AirPm25Trigger pm25Trigger;

	public Trigger() {
	}

	/**
	 * Fills all five slots from the arguments in declaration order. Any slot may be null, and
	 * nothing here checks that at least one is set.
	 */
	public Trigger(DeviceTrigger trigger, DayTrigger dateTrigger, SeasonTrigger seasonTrigger, WeatherForecastTrigger weatherTrigger, AirPm25Trigger pm25Trigger) {
		this.trigger = trigger;
		this.dateTrigger = dateTrigger;
		this.seasonTrigger = seasonTrigger;
		this.weatherTrigger = weatherTrigger;
		this.pm25Trigger = pm25Trigger;
	}

}
