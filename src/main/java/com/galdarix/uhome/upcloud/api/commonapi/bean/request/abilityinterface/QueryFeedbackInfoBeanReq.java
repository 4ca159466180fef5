/*
 * Request for one user's feedback history, page by page, using pageIndex and pageSize. Unlike the
 * by-time variants, appId and userId are ordinary fields here and are serialized.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 获取某个用户的历史反馈消息
 *
 */
public class QueryFeedbackInfoBeanReq extends BaseRequest {

    private static final long serialVersionUID = 2570944451109651210L;

    /**
     * 编号
     */
    public String sequenceId;

    /**
     * appId
     */
    public String appId;

    /**
     * 用户uid
     */
    public String userId;

    /**
     * 查询的页码
     */
    public int pageIndex;

    /**
     * 每页包含的消息数
     */
    public int pageSize;

    public QueryFeedbackInfoBeanReq() {
        super();
    }

    /**
     * Paging values pass through unchecked, so a zero or negative pageIndex or pageSize reaches
     * the request as given. The three Strings come in the order sequenceId, appId, userId.
     */
    public QueryFeedbackInfoBeanReq(String sequenceId, String appId,
            String userId, int pageIndex, int pageSize) {
        super();
        this.sequenceId = sequenceId;
        this.appId = appId;
        this.userId = userId;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }
}
