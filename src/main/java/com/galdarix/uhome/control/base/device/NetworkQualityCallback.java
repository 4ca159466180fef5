/*
 * Delivers a device's network quality together with an error constant and an int strength.
 */
package com.galdarix.uhome.control.base.device;

import com.galdarix.uhome.usdk.base.api.ErrorConst;

/**
 * 设备网络质量回调。
 */
public interface NetworkQualityCallback {
    void onNetworkQuality(ErrorConst error, NetworkQuality deviceNetQuality, int strength);
}
