package com.galdarix.uhome.search.scan;

/**
 * 一键配置结果的异步回调抽象类
 */

public abstract class SmartConfigReceiver {
    /**
     * 一键配置结果的回调
     *
     * @param devId          设备devId
     * @param smartLinkSeed  一键配置密码(int类型)
     * @param smartLinkSeedStr 一键配置密码(String类型)
     */
     public abstract void onDeviceEvent(String devId, int smartLinkSeed, String smartLinkSeedStr);
}
