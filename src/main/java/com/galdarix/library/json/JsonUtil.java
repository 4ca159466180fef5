/*
 * Maps Java objects to and from JsonObject2 by reflection over declared fields, from the given
 * class up its superclasses and stopping before Object. Reading builds the bean through its
 * no-argument constructor and sets each field whose key is present, with convert recursing into
 * nested beans, arrays and collections. Writing puts raw field values into a JsonObject2, whose
 * wrap later turns them into JSON. skipped and keyOf keep both directions on the same fields and
 * keys.
 */
package com.galdarix.library.json;

import com.galdarix.library.json.annotation.JsonField;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

/**
 * Maps beans to and from JSON by their fields. The key of a field is the name given by JsonField,
 * else the field's own name. A class with annotated fields writes only those.
 */
public class JsonUtil {

    public static JsonObject2 parseObject(String json) {
        return JsonObject2.parse(json);
    }

    public static <T> T toObject(String json, Class<T> clazz) {
        JsonObject2 object = JsonObject2.parse(json);
        // Null means the text was null or not a JSON object; a mapping failure instead throws from
        // the overload below.
        return object == null ? null : toObject(object, clazz);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return toObject(json, clazz);
    }

    public static <T> T toObject(JsonObject2 object, Class<T> clazz) {
        try {
            T bean = newInstance(clazz);
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // Reading ignores annotatedOnly and serialize, so every non-static,
                    // non-transient field is filled when its key is present.
                    if (skipped(field)) {
                        continue;
                    }
                    String key = keyOf(field);
                    // An absent key keeps the value the constructor set, while a key holding JSON
                    // null goes to convert and gives 0, false or null.
                    if (!object.containsKey(key)) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(bean, convert(object.get(key), field.getType(), field.getGenericType()));
                }
            }
            return bean;
        } catch (Exception e) {
            // A missing constructor, an unparseable number or an unknown enum name all surface as
            // this one unchecked exception.
            throw new IllegalArgumentException("cannot map json to " + clazz.getName(), e);
        }
    }

    public static JsonObject2 toJson(Object bean) {
        JsonObject2 object = new JsonObject2();
        // If any field in the class chain carries JsonField, unannotated fields are dropped. A
        // null bean throws NullPointerException here.
        boolean annotatedOnly = hasAnnotatedFields(bean.getClass());
        try {
            for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (skipped(field) || (annotatedOnly && !annotated(field))) {
                        continue;
                    }
                    JsonField jsonField = field.getAnnotation(JsonField.class);
                    if (jsonField != null && !jsonField.serialize()) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(bean);
                    // Null fields are left out rather than written as JSON null.
                    if (value != null) {
                        // Subclass fields come first in the output; a superclass field with the
                        // same key replaces the value but keeps the subclass position.
                        object.put(keyOf(field), value);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }

    public static String toJsonString(Object bean) {
        return toJson(bean).toJsonString();
    }

    private static boolean skipped(Field field) {
        int modifiers = field.getModifiers();
        return Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic();
    }

    private static boolean annotated(Field field) {
        return field.getAnnotation(JsonField.class) != null;
    }

    private static boolean hasAnnotatedFields(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (annotated(field)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String keyOf(Field field) {
        JsonField jsonField = field.getAnnotation(JsonField.class);
        if (jsonField != null && jsonField.name().length() > 0) {
            return jsonField.name();
        }
        return field.getName();
    }

    private static <T> T newInstance(Class<T> clazz) throws Exception {
        java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object value, Class<?> type, Type genericType) throws Exception {
        if (value == null) {
            // Element 0 of a new primitive array holds that type's default, so int gives 0 and
            // boolean gives false.
            return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : null;
        }
        if (type == String.class) {
            return value instanceof JsonObject2 || value instanceof JsonArray ? value.toString() : String.valueOf(value);
        }
        if (type == int.class || type == Integer.class) {
            // Numbers narrow, so for int 3.7 becomes 3; text is parsed, so "3.7" throws.
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
        }
        if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value));
        }
        if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value));
        }
        if (type == float.class || type == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(String.valueOf(value));
        }
        if (type == short.class || type == Short.class) {
            return ((Number) value).shortValue();
        }
        if (type == boolean.class || type == Boolean.class) {
            // Only "true", in any case, gives true; "yes" gives false.
            return value instanceof Boolean ? value : Boolean.parseBoolean(String.valueOf(value));
        }
        if (type.isEnum()) {
            return Enum.valueOf((Class<Enum>) type, String.valueOf(value));
        }
        if (type == JsonObject2.class || type == JsonArray.class || type == Object.class) {
            return value;
        }
        if (type.isArray() && value instanceof JsonArray) {
            JsonArray array = (JsonArray) value;
            Object result = Array.newInstance(type.getComponentType(), array.size());
            for (int i = 0; i < array.size(); i++) {
                Array.set(result, i, convert(array.get(i), type.getComponentType(), type.getComponentType()));
            }
            return result;
        }
        if (Collection.class.isAssignableFrom(type) && value instanceof JsonArray) {
            JsonArray array = (JsonArray) value;
            Class<?> itemType = Object.class;
            if (genericType instanceof ParameterizedType) {
                // Only a plain class as the first type argument counts: List<String> converts each
                // element to String, while List<List<String>> leaves elements raw.
                Type arg = ((ParameterizedType) genericType).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    itemType = (Class<?>) arg;
                }
            }
            Collection<Object> result;
            // The first standard class the declared type accepts is used. List or Collection get
            // ArrayList, and Set gets LinkedHashSet, which keeps order and drops duplicates.
            // SortedSet gets TreeSet and Queue gets LinkedList.
            if (type.isAssignableFrom(ArrayList.class)) {
                result = new ArrayList<>();
            } else if (type.isAssignableFrom(LinkedHashSet.class)) {
                result = new LinkedHashSet<>();
            } else if (type.isAssignableFrom(TreeSet.class)) {
                result = new TreeSet<>();
            } else if (type.isAssignableFrom(LinkedList.class)) {
                result = new LinkedList<>();
            } else {
                result = (Collection<Object>) newInstance(type);
            }
            for (int i = 0; i < array.size(); i++) {
                result.add(convert(array.get(i), itemType, itemType));
            }
            return result;
        }
        if (value instanceof JsonObject2) {
            return toObject((JsonObject2) value, type);
        }
        // Other values pass through unchanged; if one does not fit the field, field.set throws and
        // toObject wraps the error.
        return value;
    }
}
