package com.galdarix.intelligent_community.utils;

/**
 * desc:应用程序中使用的常量
 */
public class AppConstants {
    /**
     * 离线消息广播
     */
    public static final String ACTION_UNREAD_MSG = "com.galdarix.getCommunityNotReadMsgCount";

    /**
     * 主页面退出广播
     */
    public static final String ACTION_MAIN_ACTIVITY_EXIT = "com.galdarix.intelligent_community.ACTION_MAIN_ACTIVITY_EXIT";

}
