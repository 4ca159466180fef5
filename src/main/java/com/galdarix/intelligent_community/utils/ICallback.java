/*
 * One method takes any number of values and returns any value, so a single interface serves
 * callers whose results differ in shape and count.
 */
package com.galdarix.intelligent_community.utils;

/**
 * Result callback of pickers and the contact pick: the values depend on the caller.
 */
public interface ICallback {
    Object callback(Object... obj);
}
