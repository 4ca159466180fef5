/*
 * Returns the device brand straight from Build.BRAND.
 */
package com.galdarix.intelligent_community.utils;

import android.os.Build;

/**
 * 手机信息
 */
public class PhoneInfoUtil {

    /**
     * 手机品牌
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
