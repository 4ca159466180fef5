/*
 * Delegates the phone-number check to CommonUtils.isMobile, so all community screens share one
 * rule.
 */
package com.galdarix.intelligent_community.utils;

import community.haier.com.base.utils.CommonUtils;

/**
 * Input checks shared by the community screens.
 */
public class AMUtils {

    /**
     * 验证手机格式：the app's one phone rule (CommonUtils.isMobile)
     */
    public static boolean isMobile(String mobiles) {
        return CommonUtils.isMobile(mobiles);
    }
}
