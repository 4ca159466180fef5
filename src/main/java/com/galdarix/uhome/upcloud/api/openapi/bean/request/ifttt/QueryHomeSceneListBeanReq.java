/*
 * Request body carrying only a user id. The empty constructor leaves it null for later assignment.
 */
package com.galdarix.uhome.upcloud.api.openapi.bean.request.ifttt;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class QueryHomeSceneListBeanReq extends BaseRequest {
    private static final long serialVersionUID = 4581993185501517256L;
    public String userId;
    public QueryHomeSceneListBeanReq(){
    }
    public QueryHomeSceneListBeanReq(String userId) {
        this.userId = userId;
    }
}
