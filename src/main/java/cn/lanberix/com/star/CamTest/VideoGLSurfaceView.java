/*
 * A GLSurfaceView subclass whose single-argument constructor calls NativeGSSc.native_end, then
 * starts NativeGSSc.native_start on a separate thread that logs before and after it, and then
 * requests focus and enables focus in touch mode; the AttributeSet constructor only calls super.
 */
package cn.lanberix.com.star.CamTest;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

import com.starvedia.GSSc.NativeGSSc;

public class VideoGLSurfaceView extends GLSurfaceView {
	static final String _TAG = "mCamView-VideoGLSurfaceView";

	public VideoGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoGLSurfaceView(Context context) {
		super(context);
		NativeGSSc.native_end();
		// Run the native loop on its own thread
		new Thread() {
            @Override
            public void run() {
		        Log.i(_TAG, "running native_start");
		        NativeGSSc.native_start();
		        Log.i(_TAG, "native_start ended");
            }
        }.start();
		requestFocus();
		setFocusableInTouchMode(true);
	}
}
