/*
 * Draws planar YUV frames through a GLSurfaceView. update(w, h) sizes three direct buffers, with Y
 * at w*h bytes and U and V at a quarter of that each, and fills them with a black frame. update(y,
 * u, v) copies a new frame in, and onDrawFrame uploads the planes through GLProgram and draws
 * them. The frame copy and the draw both lock on the renderer, so a draw never sees a half-copied
 * frame. onSurfaceChanged sets the viewport to the full surface, and updataGLViewport can replace
 * it for later draws.
 */
package com.dormelin.ppsplayer;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLFrameRenderer implements GLSurfaceView.Renderer{
	private GLSurfaceView mTargetSurface;
	private GLProgram prog = new GLProgram();
	/**
	 * Starts at -1, so the first positive size always counts as a change and triggers allocation.
	 */
	private int mVideoWidth = -1, mVideoHeight = -1;
	
	public GLFrameRenderer(GLSurfaceView surface, int w, int h) {
		mTargetSurface = surface;
		update(w, h);
	}
	
	@Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    	// Skips building when GLProgram reports its program is already built.
    	if (!prog.isProgramBuilt()) {
    		prog.buildProgram();
		}
    }
	
	@Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    	GLES20.glViewport(0, 0, width, height);
    	portX = 0;
    	portY = 0;
    	portW = width;
    	portH = height;
    }
	/**
	 * Viewport rectangle applied on every draw; onSurfaceChanged resets it to the whole surface.
	 */
	private int portX;
	private int portY;
	private int portW;
	private int portH;
	public void updataGLViewport(int x,int y,int width , int height){
		portX = x;
    	portY = y;
    	portW = width;
    	portH = height;
	}
	@Override
    public void onDrawFrame(GL10 gl) {
		synchronized (this) {
			// Nothing is drawn until update(w, h) has received a positive size and allocated the
			// planes.
			if (y != null) {
				try {
					// Rewinds each plane so the texture upload reads from byte 0, because put()
					// left the position at the end.
					y.position(0);
					u.position(0);
					v.position(0);
					prog.buildTextures(y, u, v, mVideoWidth, mVideoHeight);
					// Set on each frame because updataGLViewport changes the rectangle without
					// calling glViewport itself.
					GLES20.glViewport(portX, portY, portW ,portH);
		    		// Clear the color buffer
		    		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		    		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		    		prog.drawFrame();
				} catch (Exception e) {
				}
	    		
			}	
		}
    }
	public ByteBuffer y;
	public ByteBuffer u;
	public ByteBuffer v;

	public void update(int w, int h) {
		if (w > 0 && h > 0) {
			// Reallocates only when the size changes. For example, 640x480 gives a 307200-byte Y
			// plane and 76800-byte U and V planes.
			if (w != mVideoWidth || h != mVideoHeight) {
				this.mVideoWidth = w;
				this.mVideoHeight = h;
				int yarraySize = w * h;
				int uvarraySize = yarraySize / 4;
				synchronized (GLFrameRenderer.this) {
					y = ByteBuffer.allocateDirect(yarraySize);
					u = ByteBuffer.allocateDirect(uvarraySize);
					v = ByteBuffer.allocateDirect(uvarraySize);
					
					// 每次刚开始的时候都需要刷一次0.
					byte[] yarray = new byte[yarraySize];
					byte[] uarray = new byte[uvarraySize];
					byte[] varray = new byte[uvarraySize];
					for(int i=0; i<uvarraySize; i++) {
						// A signed byte of -128 is 128 unsigned, the neutral chroma value, so
						// together with Y at 0 this gives a black frame.
						uarray[i] = -128;
						varray[i] = -128;
					}
					for(int i=0; i<yarraySize; i++) {
						yarray[i] = 0;
					}
					update(yarray, uarray, varray);
				}
			}
		}
	}

	/**
	 * Each array must fit its plane as sized by the last update(w, h), or put throws
	 * BufferOverflowException. The planes must also exist already.
	 */
	public void update(byte[] ydata, byte[] udata, byte[] vdata) {
		synchronized (this) {
			y.clear();
			u.clear();
			v.clear();
			y.put(ydata, 0, ydata.length);
			u.put(udata, 0, udata.length);
			v.put(vdata, 0, vdata.length);
		}
	}
	
}
