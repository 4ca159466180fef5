/*
 * Only getters exist, so every value, arg included, comes from parsing a reply.
 */
package com.galdarix.ubot.bean;

/**
 * Yodar 应答的公共部分：tag 对应请求，code 为 0 表示成功，arg 为应答内容
 */
public class YodarAckBean<T> {

    private String tag;
    private int code;
    private T arg;

    public String getTag() {
        return tag;
    }

    public int getCode() {
        return code;
    }

    public T getArg() {
        return arg;
    }
}
