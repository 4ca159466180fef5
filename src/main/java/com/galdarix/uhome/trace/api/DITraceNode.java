/*
 * Ordered key/value record of one trace node, built from five base fields and extended with add.
 * It prints as a map when Trace logs it.
 */
package com.galdarix.uhome.trace.api;

import java.util.LinkedHashMap;

/**
 * One node of a device-interaction trace: business id and name, device, code and client, plus
 * extra fields.
 */
public class DITraceNode {

    /**
     * Insertion order is kept, so toString prints the five base fields first and the extras after
     * them.
     */
    private final LinkedHashMap<String, String> fields = new LinkedHashMap<>();

    public DITraceNode(String bId, String bName, String deviceId, String code, String clientId) {
        fields.put("bId", bId);
        fields.put("bName", bName);
        fields.put("dId", deviceId);
        fields.put("code", code);
        fields.put("cId", clientId);
    }

    public void add(String key, String value) {
        // Putting an existing key such as code overwrites its value in place, without moving it in
        // the printed order.
        fields.put(key, value);
    }

    @Override
    public String toString() {
        return fields.toString();
    }
}
