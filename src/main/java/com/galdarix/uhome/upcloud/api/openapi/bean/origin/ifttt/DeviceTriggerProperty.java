/*
 * One condition on a device property: the property name, the operator string lop and a value to
 * compare against.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.ifttt;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

public class DeviceTriggerProperty extends BaseBean {

	private static final long serialVersionUID = -757799395464872313L;

	// 属性名
	public String property;

	// 运算关系符
	public String lop;

	/**
	 * Held as Object, so a value of any type is accepted without checking.
	 */
	public Object value;

	public DeviceTriggerProperty() {
	}

	public DeviceTriggerProperty(String property, String lop, Object value) {
		this.property = property;
		this.lop = lop;
		this.value = value;
	}

}
