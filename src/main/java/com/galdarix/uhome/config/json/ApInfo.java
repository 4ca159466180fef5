/*
 * JSON model of one AP from the device's soft-AP list reply; the annotations map each field to its
 * JSON key.
 */
package com.galdarix.uhome.config.json;

import com.galdarix.library.json.annotation.JsonField;

/**
 * An AP in the device's soft-AP list reply.
 */
public class ApInfo {

    @JsonField(name = "ssid")
    private String ssid;

    @JsonField(name = "power")
    private int power;

    /**
     * The raw number as sent; EncryptionType.fromValue turns such a number into a type, or UNKNOWN
     * when nothing matches.
     */
    @JsonField(name = "encryptionType")
    private int encryptionType;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getEncryptionType() {
        return encryptionType;
    }

    public void setEncryptionType(int encryptionType) {
        this.encryptionType = encryptionType;
    }

    /**
     * Prints the raw encryption number rather than a type name.
     */
    @Override
    public String toString() {
        return "ApInfo{" + "ssid=" + ssid + ", power=" + power + ", encryptionType=" + encryptionType + '}';
    }
}
