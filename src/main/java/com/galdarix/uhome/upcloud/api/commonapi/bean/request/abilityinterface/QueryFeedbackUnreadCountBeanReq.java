/*
 * Request for a user's unread feedback count. sequenceId and appId are serialized, while userId is
 * transient and stays only on the object.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 获取未读反馈数
 *
 */
public class QueryFeedbackUnreadCountBeanReq extends BaseRequest {

    private static final long serialVersionUID = 2570944451109651210L;

    /**
     * 用户id
     */
    public transient String userId;

    /**
     * 编号
     */
    public String sequenceId;

    /**
     * appId
     */
    public String appId;

    public QueryFeedbackUnreadCountBeanReq() {
        super();
    }

    /**
     * userId leads here, whereas QueryFeedbackReplyUnreadCountBeanReq takes appId first. All three
     * arguments are Strings.
     */
    public QueryFeedbackUnreadCountBeanReq(String userId, String sequenceId,
            String appId) {
        super();
        this.userId = userId;
        this.sequenceId = sequenceId;
        this.appId = appId;
    }
}
