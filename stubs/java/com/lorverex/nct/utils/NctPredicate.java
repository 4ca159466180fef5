package com.lorverex.nct.utils;

/** Stand-in for the Nct SIP SDK (vendor SDK, not served): a filter over sessions. */
public interface NctPredicate<T> {
    boolean apply(T object);
}
