/*
 * Carries a city's code, name and province as public string fields, left null until something
 * assigns them.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

/**
 * 城市信息
 */
public class CityInfo extends BaseBean {

	private static final long serialVersionUID = 3562172136416278439L;
	public String cityCode;
	public String cityName;
	public String province;

	public CityInfo() {
	}
}
