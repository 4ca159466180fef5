/*
 * Request for the weather indices of the area given by areaId, plus a sequence number. Both are
 * plain serialized strings.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 获取用户所在城市的气象指数
 *
 */
public class QueryMeteorologicalIndexBeanReq extends BaseRequest {

    private static final long serialVersionUID = 2570944451109651210L;

    /**
     * 所选地点的行政区域编码
     */
    public String areaId;

    /**
     * 编号
     */
    public String sequenceId;

    /**
     * Both fields stay null until assigned.
     */
    public QueryMeteorologicalIndexBeanReq() {
        super();
    }

    public QueryMeteorologicalIndexBeanReq(String areaId, String sequenceId) {
        super();
        this.areaId = areaId;
        this.sequenceId = sequenceId;
    }
}
