/*
 * Key and value fixed at construction. The value is untyped, so callers decide how to convert it.
 */
package com.galdarix.ubot.net;

/**
 * 一个请求参数：键和值。
 */
public class RequestParameter {
    private String key;
    private Object obj;

    public RequestParameter(String key, Object obj) {
        this.key = key;
        this.obj = obj;
    }

    public String getKey() {
        return key;
    }

    public Object getObj() {
        return obj;
    }
}
