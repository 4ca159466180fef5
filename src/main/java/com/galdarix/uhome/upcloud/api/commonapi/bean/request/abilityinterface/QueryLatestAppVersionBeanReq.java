/*
 * Request for the latest version of an app, identified by appId, together with a sequence number.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 查询更新版本
 *
 */
public class QueryLatestAppVersionBeanReq extends BaseRequest {

    private static final long serialVersionUID = 2570944451109651210L;

    /**
     * 编号
     */
    public String sequenceId;

    /**
     * appId
     */
    public String appId;

    public QueryLatestAppVersionBeanReq() {
        super();
    }

    /**
     * Same shape and order as QueryAboutBeanReq: sequenceId first, then appId.
     */
    public QueryLatestAppVersionBeanReq(String sequenceId, String appId) {
        super();
        this.sequenceId = sequenceId;
        this.appId = appId;
    }
}
