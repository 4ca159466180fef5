/*
 * Callback with a single no-argument method that signals video has closed.
 */
package com.dormelin.ppsplayer;

public interface CameraPlayerVideoStopListener {
        void onCameraPlayerVideoClosed();
}
