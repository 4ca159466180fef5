/*
 * Delegates to JsonUtil.toJson, returning a JsonObject2 of the bean's fields.
 */
package com.galdarix.library.json;

/**
 * Bean to JSON, the same mapping as JsonUtil.
 */
public class JsonUtils {

    public static JsonObject2 toJson(Object bean) {
        return JsonUtil.toJson(bean);
    }
}
