/*
 * Request for the number of unread replies to a user's feedback in an app. It is keyed by appId
 * and userId, and both are serialized.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 获取未读回复数
 *
 */
public class QueryFeedbackReplyUnreadCountBeanReq extends BaseRequest {

    private static final long serialVersionUID = 7025122705345911411L;

    /**
     * appId
     */
    public String appId;

    /**
     * 用户id
     */
    public String userId;

    public QueryFeedbackReplyUnreadCountBeanReq() {
        super();
    }

    /**
     * appId comes first, then userId. Both are Strings, so the compiler will not flag a swap.
     */
    public QueryFeedbackReplyUnreadCountBeanReq(String appId, String userId) {
        super();
        this.appId = appId;
        this.userId = userId;
    }
}
