/*
 * Callback interface signalling that a playback seek has finished.
 */
package com.dormelin.ppsplayer;

public interface CameraPlayerVideoSeekListener {
        /**
         * Callback invoked once a playback seek has been carried out.
         */
        void onCameraPlayerVideoSeek();
}
