/*
 * Request for a device manual, looked up by device type together with a sequence number.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.abilityinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

/**
 * 查询设备说明书
 *
 */
public class QueryDeviceManualBeanReq extends BaseRequest {

    private static final long serialVersionUID = 1827068938867257972L;

    /**
     * 设备类型
     */
    public String deviceType;

    /**
     * 编号
     */
    public String sequenceId;

    public QueryDeviceManualBeanReq() {
        super();
    }

    /**
     * Both arguments are Strings stored as given, with deviceType first and sequenceId second.
     */
    public QueryDeviceManualBeanReq(String deviceType, String sequenceId) {
        super();
        this.deviceType = deviceType;
        this.sequenceId = sequenceId;
    }
}
