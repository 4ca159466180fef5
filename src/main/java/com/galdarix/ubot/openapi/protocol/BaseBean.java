/*
 * Base for serializable beans. It converts the concrete subclass to and from JSON with a Gson
 * supplied by the caller, and builds toString by reflection over the fields of the whole class
 * chain. parseJson deserializes into getClass(), so calling it on a subclass instance yields a new
 * object of that subclass and leaves the receiver unchanged.
 */
package com.galdarix.ubot.openapi.protocol;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galdarix.ubot.openapi.util.TextUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 序列化bean基类。
 */
public class BaseBean implements Serializable {

    private static final long serialVersionUID = 5521866797794888888L;

    /**
     * 序列化当前对象为json字符。
     *
     * @param gson 序列化所用的{@link Gson}。
     * @return json字符串，gson为空时返回null。
     */
    public final String toJson(Gson gson) {
        return gson == null ? null : gson.toJson(this);
    }

    /**
     * 反序列化bean。
     *
     * @param gson 反序列化所用的{@link Gson}。
     * @param json json字符串。
     * @return 获取的bean对象，gson或json为空时返回null。
     * @throws JsonSyntaxException json格式解析错误异常。
     */
    @SuppressWarnings("unchecked")
    public final <T extends BaseBean> T parseJson(Gson gson, String json) throws JsonSyntaxException {
        // Returns null instead of throwing when gson is null or json is empty, while malformed
        // JSON still throws. The cast is unchecked, so a wrong T fails only where the result is
        // assigned.
        return (T) (gson == null || TextUtils.isEmpty(json) ? null : gson.fromJson(json, getClass()));
    }

    @Override
    public String toString() {
        Class<?> aClass = getClass();
        List<Class<?>> clazz4Fields = new ArrayList<Class<?>>();
        Class<?> cacheClazz = aClass;
        // Collects this class and each superclass up to, but not including, Object.
        while (cacheClazz != Object.class) {
            clazz4Fields.add(cacheClazz);
            cacheClazz = cacheClazz.getSuperclass();
        }
        // 父类字段在前
        Collections.reverse(clazz4Fields);

        // Insertion order keeps parent fields first. A field name repeated in a subclass
        // overwrites the value but keeps the parent's position.
        Map<String, String> map = new LinkedHashMap<String, String>();
        Field[] declaredFields;
        for (Class<?> clazz : clazz4Fields) {
            declaredFields = clazz.getDeclaredFields();
            for (Field field : declaredFields) {
                try {
                    // Any failure on a single field is printed and that field is skipped. Static
                    // fields are also read and listed.
                    field.setAccessible(true);
                    // Example: a private field in a same-package superclass fails the private test
                    // (not the current class). It also fails the package test, which excludes
                    // private fields, so it is omitted.
                    int modifiers = field.getModifiers();
                    // 受保护的所有类
                    if (Modifier.isProtected(modifiers)
                            // 公有的当然所有类
                            || Modifier.isPublic(modifiers)
                            // 私有的只能当前类
                            || (Modifier.isPrivate(modifiers) && clazz == aClass)
                            // 包访问级别只能本包
                            || (!Modifier.isPrivate(modifiers) && TextUtils.equals(aClass.getPackage().getName(), clazz
                            .getPackage().getName())))
                        map.put(field.getName(), String.valueOf(field.get(this)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        String result;
        if (!map.isEmpty()) {
            // A class's own private serialVersionUID passes the filter, so it is removed here.
            map.remove("serialVersionUID");
            String tmpString = map.toString();
            // Strips the braces from Map.toString, so {a=1, b=2} becomes [a=1, b=2] after the
            // simple name.
            result = " [" + tmpString.substring(1, tmpString.length() - 1) + "]";
        } else
            result = " []";
        return aClass.getSimpleName() + result;
    }

}
