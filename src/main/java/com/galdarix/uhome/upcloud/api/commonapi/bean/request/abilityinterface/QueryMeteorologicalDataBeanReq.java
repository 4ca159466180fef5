/*
 * Request for today's weather data in the area given by areaId, with a sequence number. It has the
 * same fields as the air quality and weather index requests.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 获取用户所在城市当天的气象数据
 *
 */
public class QueryMeteorologicalDataBeanReq extends BaseRequest {

    private static final long serialVersionUID = 2570944451109651210L;

    /**
     * 所选地点的行政区域编码
     */
    public String areaId;

    /**
     * 编号
     */
    public String sequenceId;

    public QueryMeteorologicalDataBeanReq() {
        super();
    }

    /**
     * areaId comes first, then sequenceId.
     */
    public QueryMeteorologicalDataBeanReq(String areaId, String sequenceId) {
        super();
        this.areaId = areaId;
        this.sequenceId = sequenceId;
    }
}
