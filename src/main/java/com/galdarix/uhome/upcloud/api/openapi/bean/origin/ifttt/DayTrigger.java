/*
 * Day-based trigger made of a list of day strings plus start and end strings, stored as given;
 * Trigger holds it as dateTrigger.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.ifttt;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

import java.util.List;

public class DayTrigger extends BaseBean {

	private static final long serialVersionUID = -5994484773824473350L;

	public List<String> day;

	public String start;

	public String end;

	public DayTrigger() {
	}

	public DayTrigger(List<String> day, String start, String end) {
		this.day = day;
		this.start = start;
		this.end = end;
	}

}
