/*
 * Draws an animated window control: a full-size background, a window image at one of four frames,
 * and two button images whose artwork follows the frame. A press inside the left or right button
 * area starts a repeating TimerTask. That task's timer thread sends messages to the handler built
 * in init, which steps frameIndex up or down by one and redraws, cancelling the task at either end
 * of the range. frameIndex, task and timer are shared by the touch path, the handler and the
 * attach/detach callbacks. The timer is cancelled on detach and rebuilt on reattach.
 */
package cn.lanberix.uhome.ui.light;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.galdarix.uhome.sip.R;

import java.util.Timer;
import java.util.TimerTask;

public class Window extends View implements View.OnTouchListener {
	public boolean turn = true;

	private int scrollingYOffset;
	private int scrollingXOffset;
	private float downXValue;
	
	private long downTime;
	/**
	 * Written by the timer thread on each tick, just before it is sent to the handler.
	 */
	Message msg;  
	Timer timer;
	/**
	 * The one repeating task in flight; a new press cancels it before replacing it, and the
	 * handler cancels it once frameIndex sits at 0 or 3.
	 */
	TimerTask task;
	Context con;
	/**
	 * Animation step, kept in 0..3 by the handler; onDraw picks its image set from this value.
	 */
	int frameIndex;
	//判断滑动
	private boolean hasMoved = false;
	private float lastTouchY;
	private float lastTouchX;
    private Paint paint;
    private GestureDetector gd;;
    boolean on;
    boolean off;
    int bitmapHeight ;
    int bitmapWidth ;
	public Window(Context context) {
		super(context);
		init(context);
	}
	private void init(Context context) {
		this.paint = new Paint();
		timer=new Timer();
		con = context;
		on = true;
		off = true;
		frameIndex = 0;
		// Registering this view as its own touch listener lets onTouch see presses without any
		// outside wiring.
		this.setOnTouchListener(this);
		// Runs on the thread that built the view, so the timer thread posts through it instead of
		// touching frameIndex itself. 0x1233 raises frameIndex up to 3 and redraws; 0x1234 lowers
		// it and redraws only while it is above 0. At either end the running task is cancelled.
		handler = new Handler() {//handle是否超过边界
	        @Override
	        public void handleMessage(Message msg) {
	            if(msg.what==0x1233)
	            {
	            	if(frameIndex<3)
	            	{
	            		frameIndex=frameIndex+1;
	            		postInvalidate();
	            	}
	            	else if(task!=null)
	            	{
	            		task.cancel();
	            	}
	            }
	            if(msg.what==0x1234)
	            {
	            	if(frameIndex>0)
	            	{
	            		frameIndex=frameIndex-1;
	            		if(frameIndex>0)
	            		{
	            			postInvalidate();
	            		}
	            	}
	            	else if(task!=null)
	            	{
	            		task.cancel();
	            	}
	            }
	        }
	    };
	}
	public Window(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
	
	@Override
	public void onDraw(Canvas canvas) {
		canvas.translate(scrollingXOffset, 0);
		// Width is the view's own width, but height is the height of the visible display frame, so
		// the drawing and the touch bounds scale vertically to the visible area rather than to the
		// view.
		int screenWidth = getScreenWidth();
		int screenHeight = getScreenHeight();

		drawMainBg(canvas, R.drawable.light4, screenWidth, screenHeight);
		// Frame 0 uses on1 and off1; frame 1 switches the on image to on2; frames 2 and 3 also
		// switch the off image to off2, so only the window image tells 2 and 3 apart.
		switch (frameIndex) {
		case 0:
			drawWindow(canvas, R.drawable.window1, screenWidth, screenHeight);
			drawOn(canvas, R.drawable.on1, screenWidth, screenHeight);
			drawOff(canvas, R.drawable.off1, screenWidth, screenHeight);
			break;
		case 1:
			drawWindow(canvas, R.drawable.window2, screenWidth, screenHeight);
			drawOn(canvas, R.drawable.on2, screenWidth, screenHeight);
			drawOff(canvas, R.drawable.off1, screenWidth, screenHeight);
			break;
		case 2:
			drawWindow(canvas, R.drawable.window3, screenWidth, screenHeight);
			drawOn(canvas, R.drawable.on2, screenWidth, screenHeight);
			drawOff(canvas, R.drawable.off2, screenWidth, screenHeight);

			break;
		case 3:
			drawWindow(canvas, R.drawable.window4, screenWidth, screenHeight);
			drawOn(canvas, R.drawable.on2, screenWidth, screenHeight);
			drawOff(canvas, R.drawable.off2, screenWidth, screenHeight);
			break;
		}

	}

	/**
	 * Returns a new bitmap stretched to exactly width x height, scaling each axis on its own, so
	 * the aspect ratio is not kept; for a 320x480 source and a 640x960 target both factors are
	 * 2.0. The true argument asks for filtered sampling.
	 */
	private Bitmap Narrow(int width,int height,Bitmap bit)
	{
		Matrix matrix = new Matrix();
		float scalw=(float)width/bit.getWidth();
		float scalh=(float)height/bit.getHeight();
		matrix.postScale(scalw, scalh);
		Bitmap bitmap=Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);
		return bitmap;
	}
	private int getScreenHeight() {
		Rect outRect = new Rect();
		this.getWindowVisibleDisplayFrame(outRect);
		return outRect.height();
	}

	private int getScreenWidth() {
		return this.getWidth();
	}

	private void drawMainBg(Canvas canvas, int drawable, int screenWidth,
			int screenHeight) {
		// Decodes and scales the background to the full width and visible height on every draw,
		// then places it at the origin.
		Bitmap bitmap=BitmapFactory.decodeResource(getResources(), drawable);
		int newBitmapW = screenWidth;
		int newBitmapH = screenHeight;
		Bitmap newBitmap = Narrow(newBitmapW, newBitmapH, bitmap);
		canvas.drawBitmap(newBitmap, 0, 0, paint);
	}

	private void drawWindow(Canvas canvas, int drawable, int screenWidth,
			int screenHeight) {
		Bitmap bitmap=BitmapFactory.decodeResource(getResources(), drawable);
		// Integer division truncates each term; for 640x960 the window is 500x517, placed at
		// x=125-79=46 and y=185-80=105.
		int newBitmapW = 25*screenWidth/32;
		int newBitmapH = 167*screenHeight/2/155;
		Bitmap newBitmap = Narrow(newBitmapW, newBitmapH, bitmap);
		canvas.drawBitmap(newBitmap, 25*screenWidth/128 - 31*screenWidth / 250, 37 * screenHeight / 192 -11*screenHeight/132, paint);
	}

	private void drawOn(Canvas canvas, int drawable, int screenWidth,
			int screenHeight) {
		Bitmap bitmap=BitmapFactory.decodeResource(getResources(), drawable);
		// For 640x960 the width is 713*640/128=3565, then /29=122, and the height is 14400/24=600,
		// then /7=85; the image is placed at x=195-20=175, y=580-36=544.
		int newBitmapW = 23*31*screenWidth/128/29;
		int newBitmapH = 15*screenHeight/24/7;
		Bitmap newBitmap = Narrow(newBitmapW, newBitmapH, bitmap);
		canvas.drawBitmap(newBitmap, 39*screenWidth/128-4*screenWidth/124, 29 * screenHeight / 48 -3*screenHeight/80, paint);
	}

	private void drawOff(Canvas canvas, int drawable, int screenWidth,
			int screenHeight) {
		Bitmap bitmap=BitmapFactory.decodeResource(getResources(), drawable);
		// Same size as the on image and the same y; only x differs, 330-20=310 for a 640-wide
		// view, so the two buttons sit side by side.
		int newBitmapW = 23*31*screenWidth/128/29;
		int newBitmapH = 15*screenHeight/24/7;
		Bitmap newBitmap = Narrow(newBitmapW, newBitmapH, bitmap);
		canvas.drawBitmap(newBitmap, 33*screenWidth/64-4*screenWidth/124, 29 * screenHeight / 48 -3*screenHeight/80, paint);
	}

	private void drawCharacter(Canvas canvas, int screenWidth, int screenHeight) {
		paint.setColor(Color.GREEN);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawText("\ufffd\ufffd", 33*screenWidth/64-4*screenWidth/124+screenWidth/16,29
				* screenHeight / 48 -3*screenHeight/80+3*screenHeight/96, paint);
		canvas.drawText("\ufffd\ufffd",39*screenWidth/128-4*screenWidth/124,29*screenHeight/48-3*screenHeight/80,paint);
	}
	@Override
	//检测触屏  
    public boolean onTouch(View v, MotionEvent event) {  

        // Only ACTION_DOWN acts; returning true for every action keeps the rest of the gesture
        // coming to this view.
        switch (event.getAction()) {  
        // 当触屏开始时  
        case MotionEvent.ACTION_DOWN:  
        	// Coordinates are view-relative, as the drawing is. Bounds are on a 640x960 grid:
        	// x 190-315 or 325-450, y 575-665.
        	int xx = (int) event.getX();
			int yy = (int) event.getY();
			int screenWidth = getScreenWidth();
			int screenHeight = getScreenHeight();
			if (xx > 190*screenWidth / 640 && xx < 315*screenWidth / 640 && yy > 575*screenHeight / 960
							&& yy < 665*screenHeight / 960) {
			    // Repeats every 300 ms from now on the Timer's thread; each press replaces any
			    // earlier task.
			    if(task!=null) task.cancel();
			    task = new TimerTask(){  
	                public void run(){  
	                    msg = new Message();
	                    msg.what = 0x1233;
	                    handler.sendMessage(msg);
	                }
	            };
			    // Zero delay fires the first step at once, so one press moves frameIndex
			    // immediately and then every 300 ms until the handler cancels the task at 3.
			    timer.schedule(task, 0, 300);
			}
			if (xx > 325*screenWidth / 640 && xx < 450*screenWidth / 640 && yy > 575*screenHeight / 960
					&& yy < 665*screenHeight / 960) {
		    // Same as the left area, but it sends 0x1234 to step frameIndex down toward 0. A fresh
		    // TimerTask is built because a cancelled TimerTask cannot be scheduled again.
		    if(task!=null) task.cancel();
		    task = new TimerTask(){  
            public void run(){  
                msg = new Message();
                msg.what = 0x1234;
                handler.sendMessage(msg);
            }
        };
		    timer.schedule(task, 0, 300);
	}
			break;
		default:
			
		}
		return true;
	} 
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A cancelled Timer accepts no new tasks, so a view reattached after onDetachedFromWindow
		// gets a fresh one here.
		if (timer == null) {
			timer = new Timer();
		}
	}
	@Override
	protected void onDetachedFromWindow() {
		// Stops the repeating task and the timer thread before the view leaves the window, so no
		// more messages arrive for a detached view.
		if (task != null) {
			task.cancel();
		}
		timer.cancel();
		timer = null;
		super.onDetachedFromWindow();
	}
	/**
	 * Assigned in init, which every constructor calls, so it exists before any touch can schedule
	 * a task that uses it.
	 */
	private Handler handler;
}
