/*
 * Holds the Intent extra keys for passing a room ID and the current community ID.
 */
package com.galdarix.intelligent_community.constants;

public class IntentExtraData {

    /**
     * 传递地址ID
     */
    public static String roomId="roomId";

    /**
     * 当前小区id
     */
    public static String communityId="communityId";
}
