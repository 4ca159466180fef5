/*
 * Callbacks that report the outcome of operations on one FunDevice, each success paired with a
 * failure method that carries an Integer error code. Config callbacks name the config, and file
 * list results arrive either as a plain notice or with an H264_DVR_FILE_DATA array.
 */
package com.galdarix.ubot.xiongmaicamera;

/**
 * 雄迈设备操作（登录、配置、文件、选项）的回调（FunSupport.registerOnFunDeviceOptListener）
 */
public interface OnFunDeviceOptListener {

    void onDeviceLoginSuccess(FunDevice funDev);

    void onDeviceLoginFailed(FunDevice funDev, Integer errCode);

    void onDeviceGetConfigSuccess(FunDevice funDev, String configName, int nSeq);

    /**
     * Unlike the set-config failure, this callback carries only nErrType and not the config name.
     */
    void onDeviceGetConfigFailed(FunDevice funDev, Integer nErrType);

    void onDeviceSetConfigSuccess(FunDevice funDev, String configName);

    void onDeviceSetConfigFailed(FunDevice funDev, String configName, Integer errCode);

    void onDeviceChangeInfoSuccess(FunDevice funDev);

    void onDeviceChangeInfoFailed(FunDevice funDev, Integer errCode);

    void onDeviceOptionSuccess(FunDevice funDev, String msgName);

    void onDeviceOptionFailed(FunDevice funDev, String msgName, Integer errCode);

    void onDeviceFileListChanged(FunDevice funDev);

    /**
     * This overload adds the file array, and an implementer must provide both versions.
     */
    void onDeviceFileListChanged(FunDevice funDev, H264_DVR_FILE_DATA[] data);

    void onDeviceFileListGetFailed(FunDevice funDev);
}
