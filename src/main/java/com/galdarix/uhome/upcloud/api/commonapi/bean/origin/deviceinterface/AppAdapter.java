/*
 * Describes an adapter entry by id, type, name, uri and m2mCallbackUri, all public strings.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.origin.deviceinterface;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

public class AppAdapter extends BaseBean {

	private static final long serialVersionUID = 5256153768510681745L;
	public String id;
	public String type;
	public String name;
	public String uri;
	public String m2mCallbackUri;

	public AppAdapter() {
	}

	/**
	 * Every argument is a String, so a misordered call still compiles and puts values in the wrong
	 * fields.
	 */
	public AppAdapter(String id, String type, String name, String uri,
			String m2mCallbackUri) {
		this.id = id;
		this.type = type;
		this.name = name;
		this.uri = uri;
		this.m2mCallbackUri = m2mCallbackUri;
	}
}
