/*
 * Request naming a device to look up by identifier, with a sequence identifier; both fields are
 * set directly or through the constructor.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.deviceinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class QueryDeviceInfoBeanReq extends BaseRequest {
    private static final long serialVersionUID = 7575381492685271577L;

    public String sequenceId;
    public String deviceId;

    public QueryDeviceInfoBeanReq() {

    }

    /**
     * Takes sequenceId first and deviceId second; both are strings, so swapped arguments still
     * compile.
     */
    public QueryDeviceInfoBeanReq(final String sequenceId, final String deviceId) {
        this.sequenceId = sequenceId;
        this.deviceId = deviceId;
    }
}
