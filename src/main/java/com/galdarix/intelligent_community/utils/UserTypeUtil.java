package com.galdarix.intelligent_community.utils;

public class UserTypeUtil {

    /**
     * 判断是否是 业主
     * @return true 是业主
     */
    public static boolean isOwner(int type){
        return type == 1;
    }

    /**
     * 判断是否是 业主或亲情账号
     * @return true 是业主或亲情账号
     */
    public static boolean isOwnerOrFamily(int type){
        // Only 1 and 2 pass. Any other value, including 0, gives false.
        return type == 1 || type == 2;
    }
}
