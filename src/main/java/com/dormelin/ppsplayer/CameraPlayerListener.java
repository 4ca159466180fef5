/*
 * Callback pair through which the camera player reports the outcome of an operation as text.
 */
package com.dormelin.ppsplayer;

public interface CameraPlayerListener {
        /**
         * Called on the worker thread when an operation succeeds; msg is a status text or JSON.
         */
        void PPSuccessHandler(String msg);

        /**
         * Called on the worker thread when an operation fails or is refused.
         */
        void PPFailureError(String msg);
}
