/*
 * Request for feedback messages fetched in batches from a starting record. startId marks the
 * anchor, towards gives the direction and batchSize the count per batch; appId and userId are
 * transient.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 获取在一段时间内的反馈消息
 *
 */
public class QueryFeedbackInfoByTimeBeanReq extends BaseRequest {

    private static final long serialVersionUID = 2570944451109651210L;

    public transient String appId;

    public transient String userId;

    /**
     * 编号
     */
    public String sequenceId;

    /**
     * 起始数据id
     */
    public String startId;

    /**
     * 数据获取方向
     */
    public int towards;

    /**
     * 每页包含的消息数
     */
    public int batchSize;

    /**
     * With this constructor, towards and batchSize default to 0 and startId to null.
     */
    public QueryFeedbackInfoByTimeBeanReq() {
        super();
    }

    /**
     * Parameter order is appId, userId, sequenceId and startId as Strings, then towards and
     * batchSize as ints.
     */
    public QueryFeedbackInfoByTimeBeanReq(String appId, String userId,
            String sequenceId, String startId, int towards, int batchSize) {
        super();
        this.appId = appId;
        this.userId = userId;
        this.sequenceId = sequenceId;
        this.startId = startId;
        this.towards = towards;
        this.batchSize = batchSize;
    }
}
