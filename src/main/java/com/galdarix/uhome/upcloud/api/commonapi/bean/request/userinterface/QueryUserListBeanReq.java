/*
 * Request with a user identifier and a list of user identifiers; neither field is transient.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.userinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

import java.util.List;

public class QueryUserListBeanReq extends BaseRequest {
    private static final long serialVersionUID = 8302772484236121111L;

    public String userId;
    public List<String> userIds;

    public QueryUserListBeanReq() {

    }

    /**
     * Stores the given list reference, not a copy.
     */
    public QueryUserListBeanReq(String userId ,List<String> userIds){
        this.userId = userId;
        this.userIds = userIds;
    }
}
