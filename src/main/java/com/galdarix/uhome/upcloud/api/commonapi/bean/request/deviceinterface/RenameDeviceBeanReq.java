/*
 * Request that gives a device a new name, carrying user and device identifiers and a sequence
 * identifier.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.deviceinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class RenameDeviceBeanReq extends BaseRequest {
    private static final long serialVersionUID = 7575381492685271577L;

    /**
     * Both identifiers are transient, so serializers that honour the modifier keep only sequenceId
     * and name.
     */
    public transient String userId;
    public transient String deviceId;

    public String sequenceId;
    public String name;

    public RenameDeviceBeanReq() {

    }

    /**
     * Four strings in the order userId, deviceId, sequenceId, name, stored without checks.
     */
    public RenameDeviceBeanReq(
        final String userId,
        final String deviceId,
        final String sequenceId,
        final String name) {

        this.userId = userId;
        this.deviceId = deviceId;
        this.sequenceId = sequenceId;
        this.name = name;
    }
}
