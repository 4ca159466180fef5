/*
 * Holds the action name for the broadcast sent after a successful login.
 */
package com.galdarix.intelligent_community.constants;

public class BroadAction {
    /**
     * 登录成功之后的广播
     */
    public static String loginAction="com.galdarix.shequ.loginsucces";
}
