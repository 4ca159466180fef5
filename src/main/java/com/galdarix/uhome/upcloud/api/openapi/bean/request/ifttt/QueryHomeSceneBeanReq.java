/*
 * Request body holding a user id and a recipe id for a lookup. The empty constructor leaves both
 * null for callers to fill in.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.ifttt;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class QueryHomeSceneBeanReq extends BaseRequest {
    private static final long serialVersionUID = 4815872036219104691L;
    public String userId;
    public String recipeId;

    public QueryHomeSceneBeanReq() {
    }

    public QueryHomeSceneBeanReq(String userId, String recipeId) {
        this.userId = userId;
        this.recipeId = recipeId;
    }
}
