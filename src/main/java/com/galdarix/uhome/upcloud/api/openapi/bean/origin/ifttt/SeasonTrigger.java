/*
 * Season-based trigger holding a list of season strings; Trigger holds it as seasonTrigger.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.ifttt;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

import java.util.List;

public class SeasonTrigger extends BaseBean {

	private static final long serialVersionUID = -6348415851361303915L;

	public List<String> season;

	public SeasonTrigger() {
	}

	public SeasonTrigger(List<String> season) {
		this.season = season;
	}

}
