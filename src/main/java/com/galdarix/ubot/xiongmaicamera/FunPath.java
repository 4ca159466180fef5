package com.galdarix.ubot.xiongmaicamera;

import android.os.Environment;

import java.io.File;

/**
 * 雄迈摄像头文件的存放目录
 */
public class FunPath {

    /** 抓图目录（FunVideoView.captureImage） */
    public static final String PATH_PHOTO = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "ubot" + File.separator + "photo";
}
