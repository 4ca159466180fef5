/*
 * Request for binding a device, carrying its id, a name and a data string on top of BaseRequest.
 */
package com.galdarix.ubot.bean;

import com.galdarix.ubot.openapi.protocol.BaseRequest;

public class BindDeviceRequest extends BaseRequest {


    /**
     * A fixed serialVersionUID keeps Java serialization of this class stable across builds while
     * its fields stay compatible.
     */
    private static final long serialVersionUID = 7891912597698449247L;
    /**
     * transient keeps type out of Java serialization, and Gson also skips transient fields by
     * default.
     */
    public transient String type = "";

    public String deviceId;

    public String name;

    public String data;

    public BindDeviceRequest() {
        super();
    }

    public BindDeviceRequest(String deviceId, String name, String data) {
        super();
        this.deviceId = deviceId;
        this.name = name;
        this.data = data;
    }

    @Override
    public String toString() {
        // Lists deviceId, name and data only; type is left out.
        return "BindDeviceRequest{" +
                "deviceId='" + deviceId + '\'' +
                ", name='" + name + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
