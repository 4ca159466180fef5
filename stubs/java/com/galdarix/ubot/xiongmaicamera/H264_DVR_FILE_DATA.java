/*
 * Stand-in for the Xiongmai FunSDK's recording-file record (H264_DVR_FILE_DATA, a native SDK struct
 * served by no registry): only a type in OnFunDeviceOptListener; no member is read.
 */
package com.galdarix.ubot.xiongmaicamera;

public class H264_DVR_FILE_DATA {
}
