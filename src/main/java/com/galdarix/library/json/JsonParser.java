/*
 * Delegates to JsonUtil.toObject: unparseable text gives null, and a failed mapping throws.
 */
package com.galdarix.library.json;

/**
 * JSON text to bean, the same mapping as JsonUtil.
 */
public class JsonParser {

    public static <T> T parse(String json, Class<T> clazz) {
        return JsonUtil.toObject(json, clazz);
    }
}
