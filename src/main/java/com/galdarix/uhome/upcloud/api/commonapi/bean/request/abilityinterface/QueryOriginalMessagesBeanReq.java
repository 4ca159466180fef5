/*
 * Request for original messages by a list of ids, with type and locale. It has the same fields as
 * QueryMessagesByIdBeanReq but a different constructor order, and userId is again transient.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

import java.util.List;

/**
 * 获取原始消息
 *
 */
public class QueryOriginalMessagesBeanReq extends BaseRequest {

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

    /**
     * 本地化配置
     */
    public String local;

    /**
     * 消息类型
     */
    public String type;

    /**
     * 消息id
     */
    public List<String> messageIds;

    public QueryOriginalMessagesBeanReq() {
        super();
    }

    /**
     * Order is userId, sequenceId, appId, local, type, messageIds. Here local comes before type,
     * the reverse of QueryMessagesByIdBeanReq, and the list is stored as the same reference.
     */
    public QueryOriginalMessagesBeanReq(String userId, String sequenceId,
            String appId, String local, String type, List<String> messageIds) {
        super();
        this.userId = userId;
        this.sequenceId = sequenceId;
        this.appId = appId;
        this.local = local;
        this.type = type;
        this.messageIds = messageIds;
    }
}
