/*
 * Declares an empty public class; no fields or methods are defined in it.
 */
package com.galdarix.ubot.utils;

public class GlobalDefineUtil
{
}
