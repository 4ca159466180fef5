/*
 * Callback that receives a decoded bitmap on the main thread.
 */
package com.galdarix.ubot.messagedownload;

import android.graphics.Bitmap;

public interface URLPostHandler {
    void PostHandler(Bitmap bitmap);//网络回复图片
}
