/*
 * Declares native entry points for a video player that is set up with a source address, port,
 * frame size and data mode and then draws onto an Android Surface. The static block loads a pair
 * of native libraries chosen by SDK level the first time the class is initialized.
 */
package com.galdarix.uhome.videointercom.media;

import android.os.Build;
import android.view.Surface;

public class MediaJNI {
    public native int PlayerAndroidVideoInit(String ipaddr, int port, int width, int height, int data_mode);

    public native void PlayerAndroidVideoStart();

    public native void PlayerAndroidVideoStop();

    public native void PlayerAndroidVideoUninit();

    public native void PlayerAndroidSetSurface(Surface surface, int disp_mode);

    static {
        // Native libraries are only shipped for API level <= 10 and API level 15
        if (Build.VERSION.SDK_INT <= 10) {
            // The two libraries are loaded in this order, and the same order is used for the API
            // 15 pair below.
            System.loadLibrary("jnivideo");
            System.loadLibrary("VideoHaiEr");
        } else if (Build.VERSION.SDK_INT == 15) {
            System.loadLibrary("jnivideo_v15");
            System.loadLibrary("VideoHaiEr_v15");
        }
    }
}
