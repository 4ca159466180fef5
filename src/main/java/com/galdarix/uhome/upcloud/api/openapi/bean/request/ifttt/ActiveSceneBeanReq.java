/*
 * Request body carrying a user id, a recipe id and an on/off flag. The empty constructor leaves
 * both ids null and active false until they are set.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.ifttt;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class ActiveSceneBeanReq extends BaseRequest {
    private static final long serialVersionUID = -6677295755499705446L;
    public String userId;
    public String recipeId;
    public boolean active;

    public ActiveSceneBeanReq() {
    }

    public ActiveSceneBeanReq(String userId, String recipeId, boolean active) {
        this.userId = userId;
        this.recipeId = recipeId;
        this.active = active;
    }
}
