package com.galdarix.ubot.xiongmaicamera;

/**
 * 雄迈摄像头WiFi快速配置的回调（FunSupport.registerOnFunDeviceWiFiConfigListener）
 */
public interface OnFunDeviceWiFiConfigListener {

    /** 一台摄像头收到了WiFi配置并连上了网络 */
    void onDeviceWiFiConfigSetted(FunDevice funDevice);
}
