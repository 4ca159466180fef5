/*
 * Serializable name and value record of one device alarm, stamped with TimeUtil's timestamp when
 * built through the two-argument constructor.
 */
package com.galdarix.uhome.control.base.device;

import android.text.TextUtils;

import com.galdarix.library.common.util.TimeUtil;

import java.io.Serializable;

public class DeviceAlarm implements Serializable {

    private String name;
    private String timestamp;
    private String value;

    /**
     * Leaves name, value and timestamp all null.
     */
    public DeviceAlarm(){};

    public DeviceAlarm(String mName, String mValue) {
        this.setName(mName);
        this.setValue(mValue);
        this.timestamp = TimeUtil.getTimestamp();
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public String getName() {
        return this.name;
    }

    protected void setName(String name) {
        // Rejects a null or empty name with IllegalArgumentException; the value is stored
        // unchecked, null included.
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("mName is empty");
        }
        this.name = name;
    }

    public String getValue() {
        return this.value;
    }

    protected void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.format("DeviceAlarm[name=%s,value=%s,timestamp=%s]", this.name, this.value, this.timestamp);
    }
}
