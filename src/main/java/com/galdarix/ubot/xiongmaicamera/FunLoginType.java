/*
 * Two constants used to choose how a device login is made. Only their names are defined here.
 */
package com.galdarix.ubot.xiongmaicamera;

/**
 * 雄迈设备的登录方式：局域网直连或经互联网
 */
public enum FunLoginType {
    LOGIN_BY_LOCAL,
    LOGIN_BY_INTENTT
}
