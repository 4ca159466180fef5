/*
 * Plain name/value holder; both strings are fixed by the constructor and only read through the
 * getters.
 */
package com.galdarix.uhome.smart.device;

/**
 * 名称/值对。
 */
public class SmartDevicePair {
    private String name;
    private String value;

    public SmartDevicePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
