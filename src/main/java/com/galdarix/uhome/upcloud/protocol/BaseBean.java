/*
 * Serializable base for request and response beans that adds Gson conversion and a reflective
 * toString. toJson and parseJson return null without calling Gson when no Gson is given, and
 * parseJson also does so for an empty source.
 */
package com.galdarix.uhome.upcloud.protocol;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galdarix.uhome.upcloud.util.TextUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

public class BaseBean implements Serializable {
    private static final long serialVersionUID = 5521866797794888888L;

    /**
     * 对象直接转换为Json字符串
     * 
     * @param gson Gson对象
     * @return
     */
    public final String toJson(Gson gson) {
        return null != gson ? gson.toJson(this) : null;
    }

    /**
     * 字符串转换为指定类的实例对象
     * 
     * @param gson Gson对象
     * @param src json字符串
     * @return
     */
    @SuppressWarnings("unchecked")
    public final <T extends BaseBean> T parseJson(Gson gson, String src) throws JsonSyntaxException {
        // Parses into this instance's runtime class rather than T, so a mismatched T fails with
        // ClassCastException at the caller's assignment.
        return (T) ((null != gson && !TextUtils.isEmpty(src)) ? gson.fromJson(src, getClass()) : null);
    }

    @Override
    public String toString() {
        Class<?> clazz = getClass();

        ArrayList<Class<?>> classes = new ArrayList<Class<?>>();
        Class<?> cacheClazz = clazz;
        // Collects the class chain up to, but not including, Object.
        while (cacheClazz != Object.class) {
            classes.add(cacheClazz);
            cacheClazz = cacheClazz.getSuperclass();
        }

        // Reversed so that superclass fields come first in the output.
        Collections.reverse(classes);

        LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();
        for (Class<?> tmpClazz : classes) {
            for (Field field : tmpClazz.getDeclaredFields()) {
                try {
                    boolean accessible = field.isAccessible();
                    if (!accessible) {
                        field.setAccessible(true);
                    }

                    int mod = field.getModifiers();
                    // A field is shown if it is protected or public, if it is private and declared
                    // on the runtime class itself, or if it is package-private and its class
                    // shares the runtime class's package; inherited private fields are skipped.
                    if (Modifier.isProtected(mod) || Modifier.isPublic(mod)
                            || (Modifier.isPrivate(mod) && tmpClazz == clazz)
                            || (!Modifier.isPrivate(mod) && TextUtils.equals(
                                    clazz.getPackage().getName(), tmpClazz
                                            .getPackage().getName()))) {
                        fields.put(field.getName(),
                                String.valueOf(field.get(this)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        String string = "";
        if (!fields.isEmpty()) {
            // The map's braces are then cut off, so {a=1, b=2} becomes Foo [a=1, b=2].
            fields.remove("serialVersionUID");
            String tmpString = fields.toString();
            string = " ["
                    + tmpString.substring(1, tmpString.length() - 1) + "]";
        } else {
            string = " []";
        }
        return clazz.getSimpleName() + string;
    }
}
