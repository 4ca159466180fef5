/*
 * Request bean that describes a resource for a user by name, type, description and an extra text
 * field, all plain strings.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class AssignResourcesUriBeanReq extends BaseRequest {

	private static final long serialVersionUID = -3820156768208753921L;

	public String userId;
	
	public String name;
	
	public String type;
	
	public String description;
	
	public String ext;
	
	/**
	 * Every field stays null when the bean is built without arguments, and the five-argument
	 * constructor sets them in declaration order.
	 */
	public AssignResourcesUriBeanReq() { }
	
	public AssignResourcesUriBeanReq(String userId, String name, String type,
			String description, String ext) {
		this.userId = userId;
		this.name = name;
		this.type = type;
		this.description = description;
		this.ext = ext;
	}
}
