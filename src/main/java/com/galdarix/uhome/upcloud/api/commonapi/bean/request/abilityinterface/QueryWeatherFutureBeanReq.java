/*
 * Request for a city's future weather, chosen by cityCode, with a language. Unlike the other
 * weather requests, it has no sequenceId.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 获取用户所在城市未来的天气情况
 *
 */
public class QueryWeatherFutureBeanReq extends BaseRequest {

    private static final long serialVersionUID = 2570944451109651210L;

    /**
     * 城市编号
     */
    public String cityCode;

    /**
     * 语言
     */
    public String language;


    public QueryWeatherFutureBeanReq() {
        super();
    }

    /**
     * cityCode comes first, then language; both are stored as given.
     */
    public QueryWeatherFutureBeanReq(String cityCode, String language) {
        super();
        this.cityCode = cityCode;
        this.language = language;
    }
}
