/*
 * Factory for the player's render view; it always returns a new GLES 2 surface, whatever flag is
 * passed.
 */
package com.dormelin.ppsplayer;

import android.content.Context;
import android.view.SurfaceView;

public class ViERenderer {

    /**
     * Creates the view the player renders into. useOpenGLES2 selects the GLES 2 surface, which is
     * the only renderer the player supports.
     */
    public static SurfaceView CreateRenderer(Context context, boolean useOpenGLES2) {
        return new ViEAndroidGLES20(context);
    }
}
