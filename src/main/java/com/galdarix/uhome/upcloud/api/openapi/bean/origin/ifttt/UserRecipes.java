/*
 * Ties a user id to a Recipe, together with an active flag and the trigger and action device
 * types. This active flag is separate from Recipe.active, and nothing here keeps the two in step.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.origin.ifttt;

import com.galdarix.uhome.upcloud.protocol.BaseBean;

public class UserRecipes extends BaseBean {

	private static final long serialVersionUID = -977070171425962354L;

	public String userId;
	
	public boolean active;
	
	public Recipe recipe;
	
	public String triggerDeviceType;
	
	public String actionDeviceType;
	
	public UserRecipes() {
	}

	public UserRecipes(String userId, boolean active, Recipe recipe, String triggerDeviceType, String actionDeviceType) {
		this.userId = userId;
		this.active = active;
		this.recipe = recipe;
		this.triggerDeviceType = triggerDeviceType;
		this.actionDeviceType = actionDeviceType;
	}
}
