package com.galdarix.lib.login.utils;

/**
 * 登录模块的Toast，与ubot的ToastUtil相同
 */
public class ToastUtil extends com.galdarix.ubot.utils.ToastUtil {
}
