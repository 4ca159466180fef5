/*
 * Request that carries an updated Device for one device, with a sequence identifier; the device
 * identifier itself is transient.
 */
package com.galdarix.uhome.upcloud.api.commonapi.bean.request.deviceinterface;

import com.galdarix.uhome.upcloud.api.commonapi.bean.origin.deviceinterface.Device;
import com.galdarix.uhome.upcloud.protocol.BaseRequest;

public class ModifyDeviceInfoBeanReq extends BaseRequest{
    private static final long serialVersionUID = -3334785464794714889L;

    /**
     * Skipped by serializers that honour transient, so only sequenceId and device remain in such
     * output.
     */
    public transient String deviceId;

    public String sequenceId;
    public Device device;

    public ModifyDeviceInfoBeanReq(){

    }
    /**
     * Stores the Device reference without copying, so later changes to that object are visible
     * here.
     */
    public ModifyDeviceInfoBeanReq(final String deviceId ,final String sequenceId, final Device device ){

        this.deviceId = deviceId;
        this.sequenceId = sequenceId;
        this.device = device;

    }


}
