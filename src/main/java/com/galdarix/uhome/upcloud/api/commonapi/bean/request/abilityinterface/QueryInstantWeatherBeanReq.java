/*
 * Request for the current weather of one city, chosen by cityCode, with a sequence number. Both
 * fields are serialized strings.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 根据城市编号，获取所选城市的当前天气数据
 *
 */
public class QueryInstantWeatherBeanReq extends BaseRequest {

    private static final long serialVersionUID = 4584530544733389397L;

    /**
     * 编号
     */
    public String sequenceId;

    /**
     * 城市编号
     */
    public String cityCode;

    public QueryInstantWeatherBeanReq() {
        super();
    }

    /**
     * sequenceId comes before cityCode. The values are stored unchecked, so a null code reaches
     * the request unchanged.
     */
    public QueryInstantWeatherBeanReq(String sequenceId, String cityCode) {
        super();
        this.sequenceId = sequenceId;
        this.cityCode = cityCode;
    }
}
