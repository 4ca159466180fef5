/*
 * A JSON array backed by an ArrayList. parse and from convert an org.json JSONArray element by
 * element through JsonObject2.unwrap, and toJson converts back through JsonObject2.wrap, so
 * elements are held in unwrapped form. Accessors throw only the list's own
 * IndexOutOfBoundsException.
 */
package com.galdarix.library.json;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A JSON array whose accessors throw no checked exception.
 */
public class JsonArray {

    private final ArrayList<Object> list;

    public JsonArray() {
        list = new ArrayList<>();
    }

    public JsonArray(int capacity) {
        list = new ArrayList<>(capacity);
    }

    public JsonArray(Collection<?> values) {
        // ArrayList's constructor copies the collection, so later changes to values do not reach
        // this array.
        list = new ArrayList<Object>(values);
    }

    public static JsonArray parse(String text) {
        // Null text and invalid JSON both give null, unlike "[]", which gives an empty array.
        if (text == null) {
            return null;
        }
        try {
            return from(new JSONArray(text));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Package-private; the capacity is preset to the element count.
     */
    static JsonArray from(JSONArray array) {
        JsonArray result = new JsonArray(array.length());
        for (int i = 0; i < array.length(); i++) {
            result.list.add(JsonObject2.unwrap(array.opt(i)));
        }
        return result;
    }

    public JsonArray add(Object value) {
        list.add(value);
        return this;
    }

    public Object get(int index) {
        return list.get(index);
    }

    public String getString(int index) {
        Object value = list.get(index);
        // Non-text values are converted with String.valueOf, so 5 becomes "5"; a null element
        // stays null.
        return value == null ? null : String.valueOf(value);
    }

    public JsonObject2 getJsonObject(int index) {
        Object value = list.get(index);
        // Returns null instead of throwing when the element is not a JsonObject2.
        return value instanceof JsonObject2 ? (JsonObject2) value : null;
    }

    public int size() {
        return list.size();
    }

    public JSONArray toJson() {
        // A new JSONArray is built on every call, so changing it does not change this array.
        JSONArray array = new JSONArray();
        for (Object value : list) {
            array.put(JsonObject2.wrap(value));
        }
        return array;
    }

    public String toJsonString() {
        return toJson().toString();
    }

    @Override
    public String toString() {
        // Returns the JSON text, not a debug dump.
        return toJsonString();
    }
}
