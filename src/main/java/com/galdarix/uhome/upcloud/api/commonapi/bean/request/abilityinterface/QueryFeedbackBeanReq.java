/*
 * Request for one feedback entry. appId and feedId are transient, so only sequenceId is written
 * when the object is serialized.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 查询反馈
 *
 */
public class QueryFeedbackBeanReq extends BaseRequest {

    private static final long serialVersionUID = -3967490339568936327L;

    public transient String appId;

    /**
     * Names the feedback to query, yet because it is transient it does not survive Java
     * serialization.
     */
    public transient String feedId;

    public String sequenceId;

    public QueryFeedbackBeanReq() {
        super();
    }

    public QueryFeedbackBeanReq(String appId, String feedId, String sequenceId) {
        super();
        this.appId = appId;
        this.feedId = feedId;
        this.sequenceId = sequenceId;
    }
}
