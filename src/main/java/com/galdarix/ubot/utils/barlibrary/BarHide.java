/*
 * Lists the four choices for hiding or showing the system bars.
 */
package com.galdarix.ubot.utils.barlibrary;

/**
 * 作用:是否隐藏状态栏/导航栏枚举
 */
public enum  BarHide {
    FLAG_HIDE_STATUS_BAR,//隐藏状态栏
    FLAG_HIDE_NAVIGATION_BAR,//隐藏导航
    FLAG_HIDE_BAR,//隐藏状态栏与导航栏
    FLAG_SHOW_BAR//显示状态栏与导航栏

}
