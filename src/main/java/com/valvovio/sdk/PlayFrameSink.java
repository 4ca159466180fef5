/*
 * Receives decoded frames from the player for one MyPlayView. It copies each frame into the view's
 * bitmap, fires OnPlaySuccess on the first frame after play, then resets the drag offset and
 * requests a redraw.
 */
package com.valvovio.sdk;

import app.net.msg.FrameSink;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * 播放数据回调
 */
final class PlayFrameSink implements FrameSink {
	private MyPlayView playView;
	
	PlayFrameSink(MyPlayView view){
		playView = view;
	}

	@Override
	public final void onFrame(byte[] data, int width, int height) {  
        // A frame is dropped until a play size is set or the view has been laid out. The drag
        // reset and the redraw below still happen.
        if ((playView.playWidth > 0 && playView.playHeight > 0) || (playView.viewWidth > 0 && playView.viewHeight > 0)){  
            if (playView.firstFrame && playView.playListener != null){  
                playView.playListener.OnPlaySuccess();  
                playView.firstFrame = false;  
            }  
            	  
            // The bitmap is RGB_565, two bytes per pixel, so a 1920x1080 frame needs 4,147,200
            // bytes of data. Later frames reuse the bitmap sized by the first one.
            if (playView.frameBitmap == null){  
            	playView.frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);  
            }  
            playView.frameBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data));
        }
		playView.moveX = 0;  
		playView.moveY = 0;  
		playView.postInvalidate();
	}  
}
