/*
 * Callback interface that receives a captured camera frame as a Bitmap.
 */
package com.dormelin.ppsplayer;

import android.graphics.Bitmap;

public interface CameraPlayerSnapShotListener {
        /**
         * Callback invoked with the frame delivered by snapShotCallback.
         */
        void onCameraPlayerSnapShotSuccessed(Bitmap bitmap);
}
