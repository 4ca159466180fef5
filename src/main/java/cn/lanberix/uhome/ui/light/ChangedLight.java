/*
 * Draws a layered light-control screen and lets taps on fixed regions choose which
 * brightness-level overlay and light image appear on the next frame. Each frame decodes drawable
 * resources, scales them from the view width and the window frame height, and paints them in a
 * fixed order. ACTION_DOWN handling adds a region's value to the shared level field and requests a
 * redraw, and onDraw resets level to 0 once it has drawn. Per-region enable flags stop a region
 * from adding again until a higher region is tapped.
 */
package cn.lanberix.uhome.ui.light;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galdarix.uhome.sip.R;

public class ChangedLight extends View implements View.OnTouchListener {

	private Paint paint;
	/**
	 * Set by onTouch and read once by onDraw, which then resets it, so it only holds the taps made
	 * since the last frame.
	 */
	private int level;
	private boolean touch;

	/**
	 * One flag per tap region from the second onward; tapping a region clears its own flag and
	 * sets every lower one back to true.
	 */
	boolean step2Enabled;
	boolean step3Enabled;
	boolean step4Enabled;
	boolean step5Enabled;
	boolean step6Enabled;
	boolean step7Enabled;
	boolean step8Enabled;

	public ChangedLight(Context context, AttributeSet set) {
		super(context, set);
		init();
	}

	public ChangedLight(Context context) {
		super(context);
		init();
	}

	private void init() {
		paint = new Paint();
		level = 0;
		step2Enabled = true;
		step3Enabled = true;
		step4Enabled = true;
		step5Enabled = true;
		step6Enabled = true;
		step7Enabled = true;
		step8Enabled = true;
		// Without this registration onTouch never runs, and level never changes from 0.
		this.setOnTouchListener(this);
	}

	@Override
	public void onDraw(Canvas canvas) {

		// Both sizes are read again on every frame, so the layout follows changes to the view
		// width or the window frame.
		int screenW = getScreenWidth();
		int screenH = getScreenHeight();

		// Order sets stacking: background, then the band, then the switch, then the button, then
		// the level overlay and the light on top.
		drawMainBg(canvas, R.drawable.light4, screenW, screenH);

		drawHubg(canvas, screenW, screenH);
		drawSwitch(canvas, R.drawable.light7, screenW, screenH);
		// Drawn whatever the level; case 0 draws the same button again at the same spot.
		drawButton(canvas, R.drawable.bu, screenW, screenH);

		// Each level from 1 to 6 pairs overlay levN with light image lightle(N+1); level 0 draws
		// only the first light image.
		switch (level) {
		case 0:
			drawButton(canvas, R.drawable.bu, screenW, screenH);
			drawLight(canvas, R.drawable.lightle1, screenW, screenH);

			break;
		case 1:
			drawLev1(canvas, R.drawable.lev1, screenW, screenH);
			drawLight(canvas, R.drawable.lightle2, screenW, screenH);

			break;
		case 2:
			drawLev2(canvas, R.drawable.lev2, screenW, screenH);
			drawLight(canvas, R.drawable.lightle3, screenW, screenH);

			break;
		case 3:
			drawLev3(canvas, R.drawable.lev3, screenW, screenH);
			drawLight(canvas, R.drawable.lightle4, screenW, screenH);

			break;
		case 4:
			drawLev4(canvas, R.drawable.lev4, screenW, screenH);
			drawLight(canvas, R.drawable.lightle5, screenW, screenH);

			break;
		case 5:
			drawLev5(canvas, R.drawable.lev5, screenW, screenH);
			drawLight(canvas, R.drawable.lightle6, screenW, screenH);

			break;
		case 6:
			drawLev6(canvas, R.drawable.lev6, screenW, screenH);
			drawLight(canvas, R.drawable.lightle7, screenW, screenH);

			break;

		// Reached when the last region adds 7, or when several taps before one redraw add up past
		// 6, e.g. 2 + 5 = 7: only the base layers are then drawn.
		default:
			break;
		}
		// Resetting here makes a level last one frame; any later redraw falls back to the level 0
		// images.
		level = 0;
	}

	/**
	 * Scales each axis on its own, so the result fills exactly x by y and may distort the image's
	 * aspect ratio.
	 */
	private Bitmap Narrow(int x, int y, Bitmap bit) {
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) x / bit.getWidth());
		float scaleHeight = ((float) y / bit.getHeight());
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newBitmap = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);

		return newBitmap;
	}

	/**
	 * Applies the width ratio to both axes, so the width comes to x and the height follows the
	 * image's aspect ratio; y has no effect.
	 */
	private Bitmap Narrow1(int x, int y, Bitmap bit) {
		Matrix matrix = new Matrix();
		// 宽
		float scaleWidth = ((float) x / bit.getWidth());
		// 高
		float scaleHeight = ((float) y / bit.getHeight());
		// 宽
		matrix.postScale(scaleWidth, scaleWidth);

		Bitmap newBitmap = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);

		return newBitmap;
	}

	private Bitmap Narrow2(int x, int y, Bitmap bit) {
		Matrix matrix = new Matrix();
		// 宽
		float scaleWidth = ((float) x / bit.getWidth());
		// 高
		float scaleHeight = ((float) y / bit.getHeight());
		// 高
		matrix.postScale(scaleHeight, scaleHeight);

		Bitmap newBitmap = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);

		return newBitmap;
	}

	/**
	 * Uses the window's visible display frame rather than the view height, so status or system
	 * bars change the result.
	 */
	private int getScreenHeight() {

		Rect outRect = new Rect();
		getWindowVisibleDisplayFrame(outRect);
		return outRect.height();

	}

	private int getScreenWidth() {
		return getWidth();
	}

	private void drawMainBg(Canvas canvas, int resource, int w, int h) {

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resource);
		int screenW = w;
		int screenH = h;

		int newBitW = screenW;
		int newBitH = screenH;
		Bitmap newBitmap = Narrow(newBitW, newBitH, bitmap);
		canvas.drawBitmap(newBitmap, 0, 0, paint);

	}

	private void drawHubg(Canvas canvas, int w, int h) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.light5);
		int newBitW = w;
		// For h = 960 the band is 330 pixels high and is drawn at y = 8640 / 76 = 113 after
		// truncation.
		int newBitH = h * 33 / 96;
		Bitmap newBitmap = Narrow(newBitW, newBitH, bitmap);
		canvas.drawBitmap(newBitmap, 0, h * 9 / 76, paint);

	}

	private void drawSwitch(Canvas canvas, int resource, int w, int h) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resource);
		int newBitW = w * 29 / 32;
		int newBitH = h * 276 / 960;
		Bitmap newBitmap = Narrow(newBitW, newBitH, bitmap);
		canvas.drawBitmap(newBitmap, w * 3 / 64, h * 160 / 960, paint);

	}

	private void drawLight(Canvas canvas, int resource, int w, int h) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resource);
		int newBitW = w * 25 / 32;
		int newBitH = h * 33 / 60;

		Bitmap newBitmap = Narrow(newBitW, newBitH, bitmap);
		// For w = 640 and h = 960, x = 220 - 153 = 67 and y = 320 - 90 = 230, with a 500 by 528
		// image.
		canvas.drawBitmap(newBitmap, w * 11 / 32 - w * 6 / 25, h / 3 - h * 5 / 53, paint);

	}

	private void drawButton(Canvas canvas, int resource, int w, int h) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resource);
		// Integer division truncates at each step: for w = 640, 4480 * 129 / 36 gives 16053, and /
		// 128 gives 125; Narrow1 then derives the height from that width.
		int newBitW=w*7*129/36/128;
		int newBitH = h *3 / 64;

		Bitmap newBitmap = Narrow1(newBitW, newBitH, bitmap);
		canvas.drawBitmap(newBitmap, w * 3 / 64+w *9 / 144, h / 6+h * 46 / 192, paint);

	}

	private void drawLev1(Canvas canvas, int resource, int w, int h) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resource);
		int newBitW = w *17/ 160;
		int newBitH = h  *130*11/96/114;
		Bitmap newBitmap = Narrow(newBitW, newBitH, bitmap);
		canvas.drawBitmap(newBitmap, w /8-w /272, h *65/192-h*1/70, paint);

	}

	private void drawLev2(Canvas canvas, int resource, int w, int h) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resource);
		int newBitW = w * 31 / 160;
		int newBitH = h * 39 / 192;
		Bitmap newBitmap = Narrow(newBitW, newBitH, bitmap);
		canvas.drawBitmap(newBitmap, w * 78 / 640, h * 49 / 192-h*1/94, paint);

	}

	private void drawLev3(Canvas canvas, int resource, int w, int h) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resource);
		int newBitW = w*41*249/640/40;
		int newBitH = h * 252 / 960;
		Bitmap newBitmap = Narrow(newBitW, newBitH, bitmap);
		canvas.drawBitmap(newBitmap, w * 77 / 640, h*207 / 960-h*3/252, paint);

	}

	private void drawLev4(Canvas canvas, int resource, int w, int h) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resource);
		int newBitW =w*31*322/64/305;
		int newBitH = h * 244 / 960;
		Bitmap newBitmap = Narrow(newBitW, newBitH, bitmap);
		canvas.drawBitmap(newBitmap, w * 77 / 640, h * 208 / 960-h*3/244, paint);

	}

	private void drawLev5(Canvas canvas, int resource, int w, int h) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resource);
		int newBitW = w *39*409/64/390;
		int newBitH =  h * 244 / 960;
		Bitmap newBitmap = Narrow(newBitW, newBitH, bitmap);
		canvas.drawBitmap(newBitmap, w * 77 / 640, h *208 / 960-h*3/244, paint);

	}

	private void drawLev6(Canvas canvas, int resource, int w, int h) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resource);
		int newBitW = w * 473 / 640;
		int newBitH = h * 244 / 960;
		Bitmap newBitmap = Narrow(newBitW, newBitH, bitmap);
		canvas.drawBitmap(newBitmap, w * 77 / 640, h * 208 / 960-h*3/244, paint);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		final int ea = event.getAction();
		switch (ea) {

		case MotionEvent.ACTION_DOWN: {

			// Coordinates are view-relative, while the boxes are scaled from the view width
			// and the window frame height.
			int touchX = (int) event.getX();
			int touchY = (int) event.getY();

			int screenW = getScreenWidth();
			int screenH = getScreenHeight();

			// Adds nothing to level, so the redraw it requests shows the level 0 images unless
			// another tap since the last frame set a level.
			if (touchX > screenW * 25 / 640 && touchX < screenW * 80 / 640 && touchY > screenH * 395 / 960
					&& touchY < screenH * 445 / 960) {

				postInvalidate();

			}

			// For 640 by 960 this box covers x 60 to 100 and y 305 to 345; the bounds are
			// exclusive.
			if (touchX > screenW * 60 / 640&& touchX < screenW * 100 / 640 && touchY > screenH * 305 / 960
					&& touchY < screenH * 345 / 960 && step2Enabled) {

				level += 1;
				postInvalidate();

				step2Enabled = false;

			}

			if (touchX > screenW * 130 / 640 && touchX < screenW * 170 / 640 && touchY > screenH * 210 / 960
					&& touchY < screenH * 250 / 960 && step3Enabled) {

				// Each later region follows this pattern: it adds its own value, re-enables the
				// lower regions and disables itself, and it leaves higher flags unchanged.
				level += 2;
				postInvalidate();

				step2Enabled = true;
				step3Enabled = false;

			}

			if (touchX > screenW * 235 / 640 && touchX < screenW *275 / 640 && touchY > screenH * 155 / 960
					&& touchY < screenH *205 / 960 && step4Enabled) {

				level += 3;
				postInvalidate();

				step2Enabled = true;
				step3Enabled = true;
				step4Enabled = false;

			}

			if (touchX > screenW * 355 / 640 && touchX < screenW * 400 / 640 && touchY > screenH * 155 / 960
					&& touchY < screenH *195 / 960 && step5Enabled) {

				level += 4;
				postInvalidate();

				step2Enabled = true;
				step3Enabled = true;
				step4Enabled = true;
				step5Enabled = false;

			}

			if (touchX > screenW * 455 / 640 && touchX < screenW * 500 / 640 && touchY > screenH * 190 / 960
					&& touchY < screenH *245 / 960 && step6Enabled) {

				level += 5;
				postInvalidate();

				step2Enabled = true;
				step3Enabled = true;
				step4Enabled = true;
				step5Enabled = true;
				step6Enabled = false;

			}
			
			if (touchX > screenW * 530 / 640 && touchX < screenW * 585 / 640 && touchY > screenH * 290 / 960
					&& touchY < screenH* 340/ 960 && step7Enabled) {

				level += 6;
				postInvalidate();

				step2Enabled = true;
				step3Enabled = true;
				step4Enabled = true;
				step5Enabled = true;
				step6Enabled = true;
				step7Enabled = false;

			}
			
			// Adds 7, which onDraw's switch has no case for, so only the base layers appear; it
			// sets step8Enabled to false and every lower flag to true.
			if (touchX > screenW * 555 / 640 && touchX < screenW * 620 / 640 && touchY > screenH * 385 / 960
					&& touchY < screenH * 445 / 960 && step7Enabled) {

				level += 7;
				postInvalidate();

				step2Enabled = true;
				step3Enabled = true;
				step4Enabled = true;
				step5Enabled = true;
				step6Enabled = true;
				step7Enabled = true;
				step8Enabled = false;

			}
			break;
		}

		default:
			break;

		}

		// Returning true claims the whole gesture, so this view also receives the following move
		// and up events.
		return true;
	}

}
