/*
 * Holds at most one AMap client in a static field. startLocation always tears down any earlier
 * client, then asks for a single high-accuracy fix with address data. The fix is delivered to the
 * caller's listener. The client stays in the field until stopLocation stops it, destroys it and
 * clears the field.
 */
package com.galdarix.intelligent_community.utils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One-shot AMap location with address (province, city, district, adCode); the result goes to the
 * caller's listener.
 */
public class LocationUtil {
    private static AMapLocationClient mLocationClient;

    public static void startLocation(Context context, AMapLocationListener listener) {
        // Stopping first means a repeated call cannot leave the earlier client running or holding
        // its listener.
        stopLocation();
        mLocationClient = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(listener);
        mLocationClient.startLocation();
    }

    public static void stopLocation() {
        // With no client held, this does nothing, so it can be called before any start.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }
}
