/*
 * Request that answers a pending message: messageId names the message and yesOrNo carries the
 * answer as a string. userId is transient.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 消息确认
 *
 */
public class StayMessagesConfirmBeanReq extends BaseRequest {

    private static final long serialVersionUID = 2570944451109651210L;

    /**
     * Transient, so Java serialization drops it while messageId and yesOrNo remain.
     */
    public transient String userId;

    /**
     * 消息id
     */
    public String messageId;

    /**
     * 是否同意
     */
    public String yesOrNo;

    public StayMessagesConfirmBeanReq() {
        super();
    }

    /**
     * All three arguments are Strings stored unchecked, in the order userId, messageId, yesOrNo.
     */
    public StayMessagesConfirmBeanReq(String userId, String messageId,
            String yesOrNo) {
        super();
        this.userId = userId;
        this.messageId = messageId;
        this.yesOrNo = yesOrNo;
    }
}
