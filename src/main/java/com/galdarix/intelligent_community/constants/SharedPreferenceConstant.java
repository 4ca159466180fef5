/*
 * Holds the string keys ble and yao for shared-preference storage.
 */
package com.galdarix.intelligent_community.constants;

public class SharedPreferenceConstant {

    public static String ble="ble_xinhao";

    public static String yao="yao_value";
}
