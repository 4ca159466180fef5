/*
 * Request holding a device identifier and an IP address plus an app identifier; the public fields
 * are filled directly or through the all-arguments constructor.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.deviceinterface;

import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class AssignAdapterBeanReq extends BaseRequest {
    private static final long serialVersionUID = 7575381492685271577L;

    /**
     * Marked transient, so serializers that honour the modifier leave appId out while id and ip
     * are kept.
     */
    public transient String appId;

    public String id;
    public String ip;

    public AssignAdapterBeanReq() {

    }

    public AssignAdapterBeanReq(
        final String appId,
        final String id,
        final String ip) {
        this.appId = appId;
        this.id = id;
        this.ip = ip;
    }
}
