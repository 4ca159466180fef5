/*
 * A read-only key/value pair; either getter may return null when the answer omits that field.
 */
package com.galdarix.uhome.account.model.uacmodel;

/**
 * One key/value of a device module.
 */
public class UacModulesInfoItem {

    private String key;

    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
