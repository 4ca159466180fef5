/*
 * Flattens a request parameter object into a string map for form parameters, or into a Gson JSON
 * body. The two static methods are independent and keep no state.
 */
package com.galdarix.user.center.util.NetWork;

import com.google.gson.Gson;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns a request parameter object into form parameters or a JSON body.
 */
public class AsyncUtil {

    /**
     * A map's entries, or an object's fields (its classes' too) by field name; null values are
     * left out.
     */
    public static Map<String, String> toMap(Object parameterDo) throws InvocationTargetException, IllegalAccessException {
        // Every value becomes text through String.valueOf, so an Integer 7 is put as "7" and a
        // nested object as its toString text.
        Map<String, String> map = new HashMap<>();
        if (parameterDo instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) parameterDo).entrySet()) {
                if (entry.getValue() != null) {
                    map.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
            return map;
        }
        // Walks from the runtime class up through its superclasses and stops before Object. A null
        // argument starts at Object, so the loop never runs and an empty map is returned. Subclass
        // fields are put first, so a superclass field with the same name overwrites them.
        for (Class<?> c = parameterDo == null ? Object.class : parameterDo.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static and synthetic fields, such as an inner class's hidden outer-instance
                // field, are skipped, so only declared instance state becomes parameters.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(parameterDo);
                if (value != null) {
                    map.put(field.getName(), String.valueOf(value));
                }
            }
        }
        return map;
    }

    /**
     * The object as a UTF-8 JSON body.
     */
    public static HttpEntity getHttpEntry(Object parameterDo) throws UnsupportedEncodingException {
        return new StringEntity(new Gson().toJson(parameterDo), "UTF-8");
    }
}
