/*
 * Classifies the active network from ConnectivityManager as 0 for none or unavailable, 1 for Wi-Fi
 * and 2 for mobile.
 */
package com.galdarix.ubot.xiongmaicamera.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetWork {

    public static int NetWorkUseful(Context context) {
        int result = 0;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            /// 注意这是一种交叉判断需要同时满足网卡可用且连接上了一个网络
            NetworkInfo networkinfo = cm.getActiveNetworkInfo();
            if (networkinfo != null
                    && networkinfo.isAvailable()) {
                String net_type = networkinfo.getTypeName();
                // Type names are matched case-insensitively; any other type, such as Ethernet,
                // leaves the result at 0.
                if (net_type.equalsIgnoreCase("WIFI")) {
                    result = 1;
                } else if (net_type.equalsIgnoreCase("MOBILE")) {
                    result = 2;
                }
            }

        }

        return result;
    }

}
