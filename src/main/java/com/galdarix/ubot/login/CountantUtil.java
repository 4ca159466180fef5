package com.galdarix.ubot.login;

/**
 * 登录过程共用的数据
 */
public class CountantUtil {
    /** 最近一次 WebManager 登录应答 */
    public static LoginResponseBean loginResponseBean;
}
