/*
 * Request that matches a longitude and latitude to an administrative area code. Both coordinates
 * are strings. Gson writes the longitude field under the JSON key "long", a word Java reserves and
 * so cannot use as a field name.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface;

import com.google.gson.annotations.SerializedName;
import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 通过经纬度匹配行政区域编码
 *
 */
public class QueryLocationsBeanReq extends BaseRequest {

    private static final long serialVersionUID = 8392771676982183495L;

    /**
     * 编号
     */
    public String sequenceId;

    /**
     * 经度
     */
    @SerializedName("long")
    public String longs;

    /**
     * 纬度
     */
    public String lat;

    public QueryLocationsBeanReq() {
        super();
    }

    /**
     * Order is sequenceId, longitude, latitude; all three are stored unchecked.
     */
    public QueryLocationsBeanReq(String sequenceId, String longs, String lat) {
        super();
        this.sequenceId = sequenceId;
        this.longs = longs;
        this.lat = lat;
    }
}
