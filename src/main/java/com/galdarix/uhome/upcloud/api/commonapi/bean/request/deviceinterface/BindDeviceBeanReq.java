/*
 * Request listing devices to bind, tagged with a sequence identifier and a transient user
 * identifier.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.deviceinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.deviceinterface.Device;
import com.galdarix.uhome.upcloud.protocol.BaseRequest;

import java.util.List;

public class BindDeviceBeanReq extends BaseRequest {
    private static final long serialVersionUID = 7089622165709071313L;

    /**
     * Transient, so serializers honouring the modifier omit userId and keep only sequenceId and
     * devices.
     */
    public transient String userId;

    public String sequenceId;
    public List<Device> devices;

    public BindDeviceBeanReq() {

    }

    /**
     * Keeps the given list reference as it is, so later changes by the caller to that list show up
     * in this request.
     */
    public BindDeviceBeanReq(
        final String userId,
        final String sequenceId,
        final List<Device> devices) {

        this.userId = userId;
        this.sequenceId = sequenceId;
        this.devices = devices;
    }

}
