/*
 * Request for the last feedback or reply within a time window, paged by pageNumber and pageSize
 * and sorted by order. appId and userId are transient and left out of serialized form.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 获取在一段时间内最后反馈或者回复
 *
 */
public class QueryFeedbackAndReplyByTimeBeanReq extends BaseRequest {

    private static final long serialVersionUID = 2570944451109651210L;

    /**
     * Transient, like userId: kept on the in-memory object but skipped by Java serialization.
     */
    public transient String appId;

    public transient String userId;

    /**
     * 开始时间
     */
    public String startTime;

    /**
     * 结束时间
     */
    public String endTime;

    /**
     * 排序方式
     */
    public int order;

    /**
     * 查询的页码
     */
    public int pageNumber;

    /**
     * 每页包含的消息数
     */
    public int pageSize;

    /**
     * The int fields start at 0 here, so order, pageNumber and pageSize all read 0 until set.
     */
    public QueryFeedbackAndReplyByTimeBeanReq() {
        super();
    }

    public QueryFeedbackAndReplyByTimeBeanReq(String appId, String userId,
            String startTime, String endTime, int order, int pageNumber, int pageSize) {
        super();
        this.appId = appId;
        this.userId = userId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.order = order;
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
    }
}
