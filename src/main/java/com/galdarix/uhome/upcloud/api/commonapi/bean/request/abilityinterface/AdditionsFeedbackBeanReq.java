/*
 * Request that submits one Feedback object for an app. The feedback is a normal field and travels
 * when the object is serialized. The appId is transient, so it stays only on the in-memory object.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.abilityinterface.feedback.Feedback;
import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 增加反馈
 *
 */
public class AdditionsFeedbackBeanReq extends BaseRequest {

    private static final long serialVersionUID = 2570944451109651210L;

    /**
     * Transient, so Java serialization skips it and the appId is lost if the request is serialized
     * and read back.
     */
    public transient String appId;

    /**
     * 反馈信息
     */
    public Feedback feedback;

    public AdditionsFeedbackBeanReq() {
        super();
    }

    public AdditionsFeedbackBeanReq(String appId, Feedback feedback) {
        super();
        this.appId = appId;
        this.feedback = feedback;
    }
}
