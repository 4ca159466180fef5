/*
 * Maps the stored status string from UserInfoUtil to an int. isCurrentHouseAvaliable builds on
 * that mapping.
 */
package com.galdarix.intelligent_community.utils;

import com.galdarix.lib.login.utils.UserInfoUtil;

/**
 * 当前房屋的绑定状态：0 审核中，1、2 已绑定，-1 未绑定（或未知）
 */
public class HouseStatusUtil {

    public static int getHouseBoundStatus() {
        String status = UserInfoUtil.getStatus();
        if ("0".equals(status)) {
            return 0;
        } else if ("1".equals(status)) {
            return 1;
        } else if ("2".equals(status)) {
            return 2;
        }
        // Any other string, including null, falls through to here. The literal-first equals calls
        // never fail on null.
        return -1;
    }

    /**
     * 当前房屋已绑定（审核通过）
     */
    public static boolean isCurrentHouseAvaliable() {
        int status = getHouseBoundStatus();
        return status == 1 || status == 2;
    }
}
