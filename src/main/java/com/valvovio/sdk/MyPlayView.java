/*
 * Shows a camera stream: play starts a StreamController whose frames land in frameBitmap through
 * PlayFrameSink and are drawn through a Matrix that supports dragging and pinch zoom. displayMode
 * chooses what onDraw does. Mode 1 recomputes a fitted transform for every frame, modes 2 and 3
 * draw the matrix the pinch handler built, and mode 4 rebuilds the matrix from scale plus the drag
 * offset. A layout change returns to mode 1, touch sets modes 2 to 4, and lifting a finger while
 * zoomed below the fitted scale returns to mode 1. After every draw the player's releaseFrame is
 * called.
 */
package com.valvovio.sdk;

import app.net.msg.FrameSink;
import app.net.msg.StreamController;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 自定义播放控件
 */
public class MyPlayView extends View {
	/**
	 * Allocated by PlayFrameSink at the first frame's size and reused for later frames. stop
	 * recycles it and sets it to null.
	 */
	Bitmap frameBitmap;
	int viewWidth,viewHeight; // view's width and height
	/**
	 * Set by setPlayShowSize. When both are positive, frames are stretched to this size and
	 * centred, instead of being fitted to the view while keeping their aspect ratio.
	 */
	int playWidth, playHeight;
	PlayListener playListener;
	/**
	 * Set by play and cleared by PlayFrameSink once OnPlaySuccess is fired, so success is reported
	 * once per play call.
	 */
	boolean firstFrame = true;
	private boolean landscape = false; // when true,the screen displays horizontally
	private StreamController player; // send play command;
	private FrameSink frameListener; // get play data;
	private Matrix matrix; 	
	/**
	 * Each incoming frame resets these to 0, so a drag offset moves the picture for one draw only.
	 */
	float moveX, moveY; // drag offset since the last touch event
	private float lastTouchX = -1,lastTouchY = -1; // Finger coordinates on last touch the screen
	private float translateX;// the paly view current horizontal offset value
	private float translateY;// the paly view current longitudinal offset value
	// current display mode: 1 fit to view, 2 zooming in, 3 zooming out, 4 dragging
	private int displayMode;
	/**
	 * In the fitted case it equals fitScale. With a play size it starts at 1 and is multiplied by
	 * the per-axis stretch wherever the matrix is built.
	 */
	private float scale; 										// amplification of paly view
	private float displayWidth, displayHeight; 				// Play the width of the image after the amplification value
	private double lastPinchDistance; 							// Last pinch distance
	private float pinchRatio;									// current pinch ratio
	private float pinchCenterX, pinchCenterY; // pinch center coordinates
	/**
	 * Pinch zoom is kept between a quarter of this value and four times it.
	 */
	private float fitScale; // is the ratio of the width and height of the video stream ratio of the actual display control
	private float accumulatedMoveX;
	
	public MyPlayView(Context context) {
		super(context);
		frameListener = new PlayFrameSink(this);
		matrix = new Matrix();
	}
	public MyPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		frameListener = new PlayFrameSink(this);
		matrix = new Matrix();
	}
	public MyPlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		frameListener = new PlayFrameSink(this);
		matrix = new Matrix();
	}

	/**
	 * 获取播放画面Bitmap的高度
	 * @return
	 */
	public int getsrcHeight() {
		// Returns 0 while no frame has arrived or after stop.
		try {
			if (frameBitmap != null) {
				return frameBitmap.getHeight();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 获取播放画面Bitmap的宽度
	 * @return
	 */
	public int getsrcWidth() {
		try {
			if (frameBitmap != null) {
				return frameBitmap.getWidth();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 是否正在播放
	 */
	public boolean isPlaying(){
		return (player != null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			switch (displayMode) {
			case 1:
				if (frameBitmap != null) {  
					matrix.reset();  
					int srcWidth = frameBitmap.getWidth();
					int srcHeight = frameBitmap.getHeight();
					if(playHeight > 0 && playWidth > 0){
						// 根据播放控件大小及预览控件大小重新设置起始大小
						float scalex = playWidth / (float)srcWidth;
						float scaley = playHeight / (float) srcHeight;
						float transX = (viewWidth - (float) srcWidth * scalex) / 2f;
						float transY = (viewHeight - (float) srcHeight * scaley) / 2f;
						matrix.postScale(scalex, scaley);
						matrix.postTranslate(transX, transY);
						translateX = transX;
						translateY = transY;
						// Both are 1 because the stretch factors are applied again separately in
						// mode 4 and in the pinch handler.
						fitScale = 1f;
						scale = 1F;
						displayWidth = srcWidth * scalex; 
						displayHeight = srcHeight * scaley; 
					}else{
						// 根据预览控件大小及原图大小重新设置起始大小
						float scaleWidth = viewWidth / (float) srcWidth; 
						float scaleHeight = viewHeight / (float) srcHeight; 
						// Takes the smaller ratio so the whole frame fits. Example: a 1080x720
						// view and a 1920x1080 frame give 0.5625 and 0.667. Using 0.5625 draws the
						// frame at 1080x607.5 with transX 0 and transY 56.25.
						float scaled = scaleWidth >= scaleHeight ? scaleHeight : scaleWidth;  
						float transX = (viewWidth - (float) srcWidth * scaled) / 2f; 
						float transY = (viewHeight - (float) srcHeight * scaled) / 2f;
						matrix.postScale(scaled, scaled); 
						matrix.postTranslate(transX, transY); 
						translateX = transX; 
						translateY = transY; 
						fitScale = scaled; 
						scale = scaled;
						displayWidth = srcWidth * scaled; 
						displayHeight = srcHeight * scaled; 
					}
					// Mode 1 redoes the fit on each frame, so any earlier zoom or drag is lost
					// until touch changes the mode.
					canvas.drawBitmap(frameBitmap, matrix, null);
				}
				break;
			case 2:
				if (frameBitmap != null) {
					canvas.drawBitmap(frameBitmap, matrix, null);
				}
				break;
			case 3:
				if (frameBitmap != null) {
					canvas.drawBitmap(frameBitmap, matrix, null);
				}
				break;
			case 4:
				if (frameBitmap != null) {
					matrix.reset();
					// Adds this draw's drag offset to the stored position. The result is saved
					// back so the next drag continues from where the picture now is.
					float transX = translateX + moveX;
					float transY = translateY + moveY;
					if(playHeight > 0 && playWidth > 0){
						// 根据播放控件大小及预览控件大小重新设置起始大小
						float scalex = playWidth / (float) frameBitmap.getWidth();
						float scaley = playHeight / (float) frameBitmap.getHeight();
						matrix.postScale(scale * scalex, scale * scaley);
					}else{
						matrix.postScale(scale, scale);
					}
					matrix.postTranslate(transX, transY); 
					translateX = transX; // 需更新操作后最新的各个位置
					translateY = transY;
					canvas.drawBitmap(frameBitmap, matrix, null);
				}
				break;
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even when nothing was drawn or an exception was caught.
		if(player != null){
			player.releaseFrame();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			viewWidth = getWidth();
			viewHeight = getHeight();
			System.out.println("W=" + viewWidth + "-H=" + viewHeight);
			displayMode = 1; // 控件尺寸变化时，重新按适配方式显示
		}

		landscape = (getWidth() > getHeight());
	}
	
	/**
	 * 两个手指间的距离  
	 * @param event
	 * @return
	 */
	private static double spacing(MotionEvent event) {
		// Distance between the first two pointers. For example, offsets of 30 and 40 give 50. The
		// event needs at least two pointers.
		float x = Math.abs(event.getX(0) - event.getX(1));
		float y = Math.abs(event.getY(0) - event.getY(1));
		return Math.sqrt(x * x + y * y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_UP:
				// Setting -1 makes the next one-finger move take its own position as the start
				// point, so it begins with a zero delta.
				lastTouchX = -1;
				lastTouchY = -1;
				if (scale < fitScale) {//需要还原成充满原控件大小
					displayMode = 1;
					invalidate();
				}
				accumulatedMoveX = 0;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// The count still includes the lifting finger, so 2 means a pinch is ending.
				// Resetting the last point stops the remaining finger from jumping the picture.
				if (event.getPointerCount() == 2) {
					lastTouchX = -1;
					lastTouchY = -1;
					if (scale < fitScale) {//需要还原成充满原控件大小
						displayMode = 1;
						invalidate();
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (event.getPointerCount() == 1) {
					float moveX_NEW = event.getX();
					float moveY_NEW = event.getY();
					// The first move after a reset sets the start point, so moveX and moveY come
					// out as 0.
					if (lastTouchX == -1 && lastTouchY == -1) {
						lastTouchX = moveX_NEW;
						lastTouchY = moveY_NEW;
					}

					displayMode = 4;
					moveX = moveX_NEW - lastTouchX;
					moveY = moveY_NEW - lastTouchY;
					
					// 累计水平拖动距离
					accumulatedMoveX += moveX;
					// 控制左右边界
					if (translateX + moveX > 0) { // below left
						moveX = 0;
					} else if (viewWidth - (translateX + moveX) > displayWidth) { // below right
						moveX = 0;
					}
					// 控制上下边界
					if (translateY + moveY > 0) { // above top
						moveY = 0;
					} else if (viewHeight - (translateY + moveY) > displayHeight) { // above bottom
						moveY = 0;
					}
					// Redraws only when some movement remains after the edge checks.
					if (moveX != 0 || moveY != 0) {
						invalidate();
						System.out.println("ACTION_MOVE:" + event.getPointerCount());
					}
					// Updated even when the step was cancelled, so a blocked drag does not build
					// up a jump.
					lastTouchX = moveX_NEW;
					lastTouchY = moveY_NEW;
				} else if (event.getPointerCount() == 2) { 
					double newPinchDistance = spacing(event); 
					// Spreading the fingers selects mode 2 and closing them selects mode 3, which
					// onDraw both draw with the matrix built below.
					if (newPinchDistance > lastPinchDistance) { 
						displayMode = 2;
					} else { 
						displayMode = 3;
					} 
					//缩放时限制最大为适配比例的四倍，最小为适配比例的1/4
					if(frameBitmap != null && newPinchDistance != lastPinchDistance 
							&& (displayMode == 2 && scale < fitScale*4 || (displayMode == 3 && scale > fitScale/4))){
						// 保证画面在放大或缩小时中心点不变	
						float x1 = event.getX(0);
						float y1 = event.getY(0);
						float x2 = event.getX(1);
						float y2 = event.getY(1);
						pinchCenterX = (x1 + x2) / 2f;
						pinchCenterY = (y1 + y2) / 2f;
						// Example: the distance going from 300 to 360 gives a ratio of 1.2, so a
						// scale of 0.5625 becomes 0.675. It is then clamped to the range 0.140625
						// to 2.25.
						pinchRatio = (float) (newPinchDistance / lastPinchDistance);
						// 重新记录当前缩放比例
						scale = scale * pinchRatio;
						if(scale > fitScale*4){
							scale = fitScale*4;
						}else if (scale < fitScale/4) {
							scale = fitScale/4;
						}
						matrix.reset();
						float scalex = 1,scaley = 1;
						
						if(playHeight > 0 && playWidth > 0){
							// 根据播放控件大小及预览控件大小重新设置起始大小
							scalex = playWidth / (float) frameBitmap.getWidth();
							scaley = playHeight / (float) frameBitmap.getHeight();
						}
						
						matrix.postScale(scale*scalex, scale*scaley); 
						float newDisplayWidth = frameBitmap.getWidth()
								* scale * scalex;
						float newDisplayHeight = frameBitmap.getHeight()
								* scale * scaley;
						// 控制缩放最大比例!,缩小则居中!放大则在缩放中心
						// 新的位置 = 当前比例位置 + 按比例计算的偏移位置
						float transX = 0;
						// Uses the width from before this step. A picture narrower than the view
						// is centred. Otherwise the pinch centre stays fixed: with translateX
						// -200, centre 540 and ratio 1.2, the result is -240 + 540 × -0.2 = -348,
						// then it is clamped to the edges.
						if (displayWidth < viewWidth) {
							transX = (viewWidth - newDisplayWidth) / 2f;
						} else {
							transX = (translateX) * pinchRatio + pinchCenterX
									* (1 - pinchRatio);
							if (transX > 0) { // below left
								transX = 0;
							} else if (viewWidth - transX > newDisplayWidth) { // below
																				// right
								transX = viewWidth - newDisplayWidth;
							}
						}
						// 控制上下限
						float transY = 0;
						if (displayHeight < viewHeight) {
							transY = (viewHeight - newDisplayHeight) / 2f;
						} else {
							transY = (translateY) * pinchRatio + pinchCenterY
									* (1 - pinchRatio);
							if (transY > 0) { // above top
								transY = 0;
							} else if (viewHeight - transY > newDisplayHeight) { // above
																					// bottom
								transY = viewHeight - newDisplayHeight;
							}
						}
						
						matrix.postTranslate(transX, transY); 
						translateX = transX; 
						translateY = transY; 
						displayWidth = newDisplayWidth; 
						displayHeight = newDisplayHeight; 
						invalidate();
						// Saved only when a rescale was applied, so small moves at the zoom limit
						// do not reset the reference distance.
						lastPinchDistance = newPinchDistance;
					}
				} 
				break; 
			case MotionEvent.ACTION_POINTER_DOWN: 
				if (event.getPointerCount() == 2) { 
					// Sets the reference distance when the second finger lands, so the first pinch
					// move has something to compare against.
					lastPinchDistance = spacing(event); 
				} 
				break; 
			default: 
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Returns true for every event so the view keeps receiving the rest of each gesture.
		return true;
	}

	/**
	 * 回放继续播放
	 */
	public void pbContinuePlay() {
		if (player != null) {
			player.resume();
		}
	}

	/**
	 * 回放暂停
	 */
	public void pbPause() {
		if (player != null) {
			player.pause();
		}
	}

	/**
	 * 回放跳转到指定时间
	 * @param sTime
	 */
	public void pbPlayJump(String sTime) {
		if (player != null) {
			player.sendMessage(sTime);
		}
	}

	/**
	 * 开始播放（实时或回放）
	 * @param ip
	 * @param port
	 * @param sxtid
	 * @param bPlayback
	 */
	public void play(String ip, int port, String sxtid, boolean bPlayback) {
		// Creates a player only when none exists. Calling again while playing keeps the current
		// stream, but still resets firstFrame.
		if (player == null) {
			player = new StreamController();
			// The controller receives the listener as it is at this moment, so call
			// setOnPlayListener before play.
			player.configure(frameListener, playListener);
			player.start(ip, port, sxtid, bPlayback);
		}
		firstFrame = true;
	}

	/**
	 * @param playListener
	 */
	public void setOnPlayListener(PlayListener playListener){
		this.playListener = playListener;
	}

	/**
	 * @param playWidth
	 * @param playHeight
	 */
	public void setPlayShowSize(int playWidth,int playHeight){
		this.playWidth = playWidth;
		this.playHeight = playHeight;
	}

	/**
	 * 停止播放并释放画面
	 */
	public void stop() {
		// Setting player to null makes isPlaying false and lets a later play start a new stream.
		if (player != null) {
			player.stop();
			player = null;
		}
		
		try {
			// Recycled under the bitmap's own lock and then set to null, so the next frame
			// allocates a new bitmap at whatever size arrives. postInvalidate, which Android
			// allows from any thread, then clears the picture.
			if (frameBitmap != null && !frameBitmap.isRecycled()) { 
				synchronized (frameBitmap) {
					frameBitmap.recycle();   
					frameBitmap = null;
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		postInvalidate();
	}

	
	public int getPlayHeight() {
		return playHeight;
	}
	public int getPlayWidth() {
		return playWidth;
	}
}
