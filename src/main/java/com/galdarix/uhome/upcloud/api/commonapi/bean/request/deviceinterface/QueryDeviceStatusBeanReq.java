/*
 * Request naming a device whose status is wanted, plus a sequence identifier.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.deviceinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class QueryDeviceStatusBeanReq extends BaseRequest {
    private static final long serialVersionUID = 7575381492685271577L;

    public String deviceId;

    public String sequenceId;

    public QueryDeviceStatusBeanReq() {

    }

    /**
     * Unlike QueryDeviceInfoBeanReq, deviceId comes first and sequenceId second here; both are
     * strings, so a swap still compiles.
     */
    public QueryDeviceStatusBeanReq(final String deviceId, final String sequenceId) {

        this.deviceId = deviceId;
        this.sequenceId = sequenceId;
    }
}
