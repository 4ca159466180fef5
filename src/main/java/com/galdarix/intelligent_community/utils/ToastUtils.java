package com.galdarix.intelligent_community.utils;

/**
 * toast工具类
 */
public class ToastUtils {
}
