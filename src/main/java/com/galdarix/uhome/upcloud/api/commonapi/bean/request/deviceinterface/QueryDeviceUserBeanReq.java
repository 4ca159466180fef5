/*
 * Request naming a device whose users are wanted, with a sequence identifier.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.deviceinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class QueryDeviceUserBeanReq extends BaseRequest {
    private static final long serialVersionUID = -1066272028808879819L;

    public String sequenceId;
    public String deviceId;

    public QueryDeviceUserBeanReq() {

    }

    /**
     * sequenceId comes first, then deviceId; both are strings, so the compiler won't catch swapped
     * arguments.
     */
    public QueryDeviceUserBeanReq(final String sequenceId, final String deviceId) {

        this.sequenceId = sequenceId;
        this.deviceId = deviceId;
    }
}
