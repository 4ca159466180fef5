/*
 * GLSurfaceView that requests an OpenGL ES 3 context when constructed and sets no renderer.
 */
package com.dormelin.ppsplayer;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class GLFrameSurface extends GLSurfaceView {

    public GLFrameSurface(Context context) {
    	super(context);
    	setEGLContextClientVersion(3);
    }
}
