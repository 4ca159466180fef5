/*
 * Request that unbinds a device, carrying the requesting user and device identifiers, a sequence
 * identifier and a list of user identifiers.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.deviceinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

import java.util.List;

public class UnbindDeviceBeanReq extends BaseRequest {
    private static final long serialVersionUID = 7575381492685271577L;

    /**
     * Transient along with deviceId below, so sequenceId and userIds are the only fields kept by
     * serializers that honour the modifier.
     */
    public transient String userId;
    public transient String deviceId;
    public String sequenceId;
    public List<String> userIds;

    public UnbindDeviceBeanReq() {

    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public UnbindDeviceBeanReq(
        final String userId,
        final String deviceId,
        final String sequenceId,
        final List<String> userIds) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.sequenceId = sequenceId;
        this.userIds = userIds;
    }
}
