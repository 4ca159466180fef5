/*
 * Reads and writes the "is_add_channel" flag through ShequSPUtil with the application context
 * App.mContext; the instance field plays no part in this.
 */
package com.galdarix.intelligent_community.utils;

import com.galdarix.intelligent_community.App;

public class ConstantsUtils {

    String isFistAddChannel;

    public static Boolean getIsAddChannel() {

        Boolean mInAddChannel = ShequSPUtil.getBoolean(App.mContext,"is_add_channel") ;

        return mInAddChannel;
    }

    public static void setIsAddChannel(Boolean isFistAddChannel) {

        ShequSPUtil.setBoolean(App.mContext, "is_add_channel", isFistAddChannel);

    }
}
