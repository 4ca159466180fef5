/*
 * GLSurfaceView set up for an OpenGL ES 2.0 context; it is the surface that video frames are drawn
 * into.
 */
package com.dormelin.ppsplayer;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * Surface the native player draws decoded video into (handed to startPlay/startRecordPlay).
 */
public class ViEAndroidGLES20 extends GLSurfaceView {

    public ViEAndroidGLES20(Context context) {
        super(context);
        setEGLContextClientVersion(2);
    }
}
