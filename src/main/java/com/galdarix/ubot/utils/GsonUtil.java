/*
 * Converts objects to JSON and parses JSON replies into a YodarAckBean whose type argument is
 * chosen at runtime, using one shared Gson instance. parseJsonObject asks getType for a
 * parameterized YodarAckBean type and hands it to Gson. If parsing throws a syntax error, it
 * retries with String as the type argument. If the retry fails too, it returns an empty bean.
 */
package com.galdarix.ubot.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.galdarix.ubot.bean.YodarAckBean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Json解析G-son工具类
 */
public class GsonUtil
{
    /**
     * enableComplexMapKeySerialization writes maps with non-primitive keys as arrays of key/value
     * pairs instead of using the key's toString().
     */
    private static Gson gson = new GsonBuilder()
            .enableComplexMapKeySerialization()
            .create();

    /**
     * 对象转Json
     *
     * @param object 对象
     * @return
     */
    public static String toJson(Object object)
    {
        return gson.toJson(object);
    }


    /**
     * 解析成以 YodarAckBean<T>类型为外部类的一个对象
     *
     * @param json json格式数据
     * @param clazz 指定的T类型
     * @return YodarAckBean或者String对象
     */
    public static YodarAckBean parseJsonObject( final String json, Class clazz )
    {
        YodarAckBean obj;

        try {
            // A clazz that does not match the shape of the payload makes Gson throw
            // JsonSyntaxException. Only that exception leads to the String fallback; any other
            // exception here propagates to the caller.
            Type objectType = getType( YodarAckBean.class, clazz );// 生成带有泛型的Type
            obj = gson.fromJson( json, objectType );
        }
        catch ( JsonSyntaxException e ) {
            // The retry reads the payload as YodarAckBean<String>, which succeeds when the wrapped
            // value is a plain string.
            Type objectType = getType( YodarAckBean.class, String.class );
            try {
                obj = gson.fromJson( json, objectType );
            }
            catch ( Exception ee ) {
                // Any failure of the retry yields a new, empty bean instead of an exception.
                obj = new YodarAckBean();
            }
        }
        return obj;
    }


    /**
     * 获得一个type对象的工具方法
     *
     * @param raw 最外层必然存在的类型
     * @param args 泛型类型集合
     * @return 返回ParameterizedType（参数化的类型）对象
     */
    static ParameterizedType getType( final Class raw, final Type... args )
    {
        // A hand-built ParameterizedType is needed because the type argument is only known at
        // runtime, so Gson cannot get YodarAckBean<clazz> from a compile-time TypeToken. Returning
        // null from getOwnerType treats raw as a top-level class.
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }
}
