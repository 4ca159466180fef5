/*
 * Request for cached messages matching a list of message ids, filtered by type and locale. appId,
 * sequenceId, type, local and messageIds are serialized, while userId is transient.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

import java.util.List;

/**
 * 获取一组消息id的缓存消息
 *
 */
public class QueryMessagesByIdBeanReq extends BaseRequest {

    private static final long serialVersionUID = 2570944451109651210L;

    /**
     * appId
     */
    public String appId;

    /**
     * 用户id
     */
    public transient String userId;

    /**
     * 编号
     */
    public String sequenceId;

    /**
     * 消息类型
     */
    public String type;

    /**
     * 本地化配置
     */
    public String local;

    /**
     * 消息id
     */
    public List<String> messageIds;

    public QueryMessagesByIdBeanReq() {
        super();
    }

    /**
     * messageIds is assigned by reference, so later changes to the caller's list show up in the
     * request. A null or empty list passes through unchecked.
     */
    public QueryMessagesByIdBeanReq(String appId, String userId,
            String sequenceId, String type, String local, List<String> messageIds) {
        super();
        this.appId = appId;
        this.userId = userId;
        this.sequenceId = sequenceId;
        this.type = type;
        this.local = local;
        this.messageIds = messageIds;
    }
}
