/*
 * Request for the after-sale service details of one device, identified only by deviceId.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 查询售后服务
 *
 */
public class QueryAfterSaleBeanReq extends BaseRequest {

    /**
     * Fixed serialVersionUID, so previously serialized instances stay readable as long as this
     * value is left unchanged.
     */
    private static final long serialVersionUID = 2570944451109651210L;

    /**
     * 设备id
     */
    public String deviceId;

    public QueryAfterSaleBeanReq() {
        super();
    }

    public QueryAfterSaleBeanReq(String deviceId) {
        super();
        this.deviceId = deviceId;
    }
}
