/*
 * Request for "about" information, carrying a sequence number and the app id. Both are serialized
 * as plain strings.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 查询关于
 *
 */
public class QueryAboutBeanReq extends BaseRequest {

    private static final long serialVersionUID = 2570944451109651210L;

    /**
     * 编号
     */
    public String sequenceId;

    /**
     * appId
     */
    public String appId;

    public QueryAboutBeanReq() {
        super();
    }

    /**
     * Parameter order is sequenceId, then appId. Both are Strings, so swapping them compiles
     * without error.
     */
    public QueryAboutBeanReq(String sequenceId, String appId) {
        super();
        this.sequenceId = sequenceId;
        this.appId = appId;
    }
}
