/*
 * Request for the air quality index of an administrative area, given by areaId, plus a sequence
 * number.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 获取空气质量指数
 *
 */
public class QueryAirQualityIndexBeanReq extends BaseRequest {

    private static final long serialVersionUID = 5543422872255075496L;

    /**
     * 所选地点的行政区域编码
     */
    public String areaId;

    /**
     * 编号
     */
    public String sequenceId;

    public QueryAirQualityIndexBeanReq() {
        super();
    }

    /**
     * Order here is areaId, then sequenceId, the reverse of QueryAboutBeanReq and
     * QueryInstantWeatherBeanReq. Both are Strings, so a mix-up is not caught.
     */
    public QueryAirQualityIndexBeanReq(String areaId, String sequenceId) {
        super();
        this.areaId = areaId;
        this.sequenceId = sequenceId;
    }
}
