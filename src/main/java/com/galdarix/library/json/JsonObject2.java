/*
 * Holds a JSON object in a LinkedHashMap whose values are plain Java objects, with nested objects
 * stored as JsonObject2 and arrays as JsonArray. parse and from copy an org.json tree in through
 * unwrap, and the typed getters coerce stored values when they are read. toJson rebuilds an
 * org.json tree through wrap. wrap also turns any Java value that was put into JSON, including
 * beans through JsonUtil.
 */
package com.galdarix.library.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A JSON object whose accessors throw no checked exception. Values are kept in insertion order.
 */
public class JsonObject2 {

    /**
     * Keeps keys in first-insertion order, which toJson follows; a null value is stored, so
     * containsKey can be true while get gives null.
     */
    private final LinkedHashMap<String, Object> map;

    public JsonObject2() {
        map = new LinkedHashMap<>();
    }

    public JsonObject2(int capacity) {
        map = new LinkedHashMap<>(capacity);
    }

    /**
     * Null or text that is no JSON object gives null.
     */
    public static JsonObject2 parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Text that is a JSON array, such as "[1]", also throws here and so gives null.
            return from(new JSONObject(text));
        } catch (JSONException e) {
            return null;
        }
    }

    static JsonObject2 from(JSONObject object) {
        JsonObject2 result = new JsonObject2();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            result.map.put(key, unwrap(object.opt(key)));
        }
        return result;
    }

    static Object unwrap(Object value) {
        if (value instanceof JSONObject) {
            return from((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return JsonArray.from((JSONArray) value);
        }
        // JSON null becomes a stored null, which keeps the key in the map.
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }

    public JsonObject2 put(String key, Object value) {
        map.put(key, value);
        return this;
    }

    public Object get(String key) {
        return map.get(key);
    }

    public boolean containsKey(String key) {
        return map.containsKey(key);
    }

    public Set<String> keySet() {
        return map.keySet();
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public String getString(String key) {
        Object value = map.get(key);
        // Any non-null value goes through String.valueOf, so 5 gives "5" and a nested object gives
        // its JSON text.
        return value == null ? null : String.valueOf(value);
    }

    /**
     * A missing or non-numeric value gives 0.
     */
    public int getInt(String key) {
        Object value = map.get(key);
        // intValue narrows, so 3.9 gives 3; text is parsed, so "42" gives 42, while "4.2" or
        // "true" fail the parse and give 0.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public JsonObject2 getJsonObject(String key) {
        Object value = map.get(key);
        // The stored instance is returned, so changes to it show in this object; a string value is
        // parsed on the fly, and any other type gives null.
        if (value instanceof JsonObject2) {
            return (JsonObject2) value;
        }
        return value instanceof String ? parse((String) value) : null;
    }

    public JsonArray getArray(String key) {
        Object value = map.get(key);
        if (value instanceof JsonArray) {
            return (JsonArray) value;
        }
        return value instanceof String ? JsonArray.parse((String) value) : null;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                object.put(entry.getKey(), wrap(entry.getValue()));
            }
        } catch (JSONException e) {
            // A JSONException from org.json is rethrown unchecked, so this method declares no
            // checked exception.
            throw new IllegalArgumentException(e);
        }
        return object;
    }

    static Object wrap(Object value) {
        if (value instanceof JsonObject2) {
            return ((JsonObject2) value).toJson();
        }
        if (value instanceof JsonArray) {
            return ((JsonArray) value).toJson();
        }
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof String
                || value instanceof Character) {
            return value;
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            try {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    // Map keys of any type become text, so a key 7 is written as "7".
                    object.put(String.valueOf(entry.getKey()), wrap(entry.getValue()));
                }
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return object;
        }
        if (value instanceof Iterable) {
            JSONArray array = new JSONArray();
            for (Object item : (Iterable<?>) value) {
                array.put(wrap(item));
            }
            return array;
        }
        // Array.get boxes each element, so primitive arrays work too: an int[]{1,2} gives [1,2].
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            int length = Array.getLength(value);
            for (int i = 0; i < length; i++) {
                array.put(wrap(Array.get(value, i)));
            }
            return array;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        // Any other object is taken as a bean and written by its fields through JsonUtil.toJson.
        return JsonUtil.toJson(value).toJson();
    }

    public String toJsonString() {
        return toJson().toString();
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
