/*
 * Names the four HTTP request methods: PUT, DELETE, GET and POST.
 */
package com.galdarix.uhome.upcloud.enums;

/**
 * HTTP请求方法
 * 
 */
public enum HttpMethod {
    PUT, 
    DELETE, 
    GET, 
    POST;
}
