/*
 * Draws a two-state light screen in which tapping the left or right area of a switch picks the
 * switch and light images for the next frame. Each frame draws the image view's own content, then
 * a background, a band, a switch with two text labels and a light, all scaled from the view width
 * and the window frame height. onTouch adds 1 or 2 to level and requests a redraw, and onDraw
 * resets level to 0 once it has drawn. The on and off flags make each area usable only once until
 * the other one is tapped.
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
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galdarix.uhome.sip.R;

public class Light extends ImageView implements View.OnTouchListener {

	private Paint paint;
	/**
	 * 1 selects the light2 and light8 images and 2 selects the light3 and light6 images; onDraw
	 * resets it to 0 after every frame.
	 */
	private int level;

	private Context con;
	private float xScale;
	private float yScale;
	private float statusHeight;
	private float titleHeight;

	/**
	 * Both start true, so either area works first; after that, taps must alternate between the
	 * left and the right area.
	 */
	boolean on;
	boolean off;

	public Light(Context context, AttributeSet set) {

		super(context, set);
		paint = new Paint();
		level = 0;
		on = true;
		off = true;

		this.setOnTouchListener(this);

	}

	public Light(Context context) {
		super(context);
		paint = new Paint();
		level = 0;
		on = true;
		off = true;

		this.setOnTouchListener(this);
	}

	@Override
	public void onDraw(Canvas canvas) {

		// The image view's own drawable is painted first, and the layers below cover it.
		super.onDraw(canvas);
		int screenH = getScreenHeight();
		int screenW = getScreenWidth();
		drawMainBg(canvas, R.drawable.light4, screenW, screenH);

		drawHubg(canvas, screenW, screenH);
		drawSwitch(canvas, R.drawable.light1, screenW, screenH);

		// Case 0 draws the light1 switch a second time over the one already drawn.
		switch (level) {
		case 0:

			drawSwitch(canvas, R.drawable.light1, screenW, screenH);
			drawLight(canvas, R.drawable.ll2, screenW, screenH);

			break;
		case 1:
			drawSwitch(canvas, R.drawable.light2, screenW, screenH);
			drawLight(canvas, R.drawable.light8, screenW, screenH);

			break;
		case 2:
			drawSwitch(canvas, R.drawable.light3, screenW, screenH);
			drawLight(canvas, R.drawable.light6, screenW, screenH);
			break;

		default:
			break;
		}
		level = 0;
	}

	private int getScreenHeight() {

		Rect outRect = new Rect();
		this.getWindowVisibleDisplayFrame(outRect);
		return outRect.height();

	}

	private int getScreenWidth() {

		return getWidth();

	}

	/**
	 * Uses the larger of the two ratios for both axes, so the image covers at least x by y and
	 * keeps its aspect ratio.
	 */
	private Bitmap Narrow(int x, int y, Bitmap bit) {
		Matrix matrix = new Matrix();
		// 宽
		float scaleWidth = ((float) x / bit.getWidth());
		// 高
		float scaleHeight = ((float) y / bit.getHeight());
		// 宽
		if (scaleWidth > scaleHeight) {
			matrix.postScale(scaleWidth, scaleWidth);
		} else {
			// 高
			matrix.postScale(scaleHeight, scaleHeight);
		}

		Bitmap newBitmap = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit
				.getHeight(), matrix, true);

		return newBitmap;
	}

	/**
	 * Stretches each axis to its target, so the result is exactly x by y.
	 */
	private Bitmap Narrow1(int x, int y, Bitmap bit) {
		Matrix matrix = new Matrix();
		// 宽
		float scaleWidth = ((float) x / bit.getWidth());
		// 高
		float scaleHeight = ((float) y / bit.getHeight());
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap newBitmap = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit
				.getHeight(), matrix, true);

		return newBitmap;
	}

	/**
	 * Uses only the height ratio on both axes; the width follows the aspect ratio, and x has no
	 * effect.
	 */
	private Bitmap Narrow2(int x, int y, Bitmap bit) {
		Matrix matrix = new Matrix();
		// 宽
		float scaleWidth = ((float) x / bit.getWidth());
		// 高
		float scaleHeight = ((float) y / bit.getHeight());
		// 高
		matrix.postScale(scaleHeight, scaleHeight);

		Bitmap newBitmap = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit
				.getHeight(), matrix, true);

		return newBitmap;
	}

	private void drawHubg(Canvas canvas, int w, int h) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.light5);
		int newBitW = w;
		int newBitH = h * 13 / 38;
		Bitmap newBitmap = Narrow1(newBitW, newBitH, bitmap);
		canvas.drawBitmap(newBitmap, 0, h * 9 / 76, paint);

	}

	private void drawMainBg(Canvas canvas, int resource, int w, int h) {

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resource);
		int screenW = w;
		int screenH = h;

		int newBitW = screenW;
		int newBitH = screenH;
		Bitmap newBitmap = Narrow1(newBitW, newBitH, bitmap);
		// The background is stretched to the full frame height but drawn one eighth of the height
		// lower, so its lower part extends past the frame.
		canvas.drawBitmap(newBitmap, 0, screenH * 120 / 960, paint);

	}

	private void drawSwitch(Canvas canvas, int resource, int w, int h) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resource);
		int newBitW = w * 53 / 64;
		int newBitH = h * 25 / 96;
		// Scaled by height only, so with a wider screen the switch keeps its proportions and does
		// not widen to fill newBitW.
		Bitmap newBitmap = Narrow2(newBitW, newBitH, bitmap);
		canvas.drawBitmap(newBitmap, w / 10, h * 209 / 960 - w * 4 * 22
				/ 5 / 511, paint);

		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		// The text size follows the view width: 17 pixels at w = 640.
		paint.setTextSize(w * 17 / 640);
		canvas.drawText("\ufffd\ufffd", w / 10 + w * 4 * 38 / 5 / 580, h * 209 / 960
				- w * 4 * 22 / 5 / 511 + w * 4 * 210 / 5 / 511, paint);
		canvas.drawText("\ufffd\ufffd", w / 10 + w * 4 * 523 / 5 / 580, h * 209
				/ 960 - w * 4 * 22 / 5 / 511 + w * 4 * 210 / 5 / 511, paint);

	}

	private void drawLight(Canvas canvas, int resource, int w, int h) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resource);
		int newBitW = w * 17 / 22;
		int newBitH = h * 29 * 53 / 76 / 37;

		Bitmap newBitmap = Narrow2(newBitW, newBitH, bitmap);
		// The vertical offset subtracts a fixed 30 pixels that do not scale with the screen.
		canvas.drawBitmap(newBitmap, w * 17 / 50 - w * 140 * 17 / 22 / 500, h
				* 13 / 38 - 30, paint);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		final int ea = event.getAction();
		switch (ea) {

		case MotionEvent.ACTION_DOWN: {

			int touchX = (int) event.getX();
			int touchY = (int) event.getY();

			int screenW = getScreenWidth();
			int screenH = getScreenHeight();
			// left touch area
			if (touchX > screenW / 10 + screenW * 4 * 25 / 5 / 580
					&& touchX < screenW / 10 + screenW * 4 * 100 / 5 / 580
					&& touchY > screenH * 4 / 19 + screenH * 4 * 180 / 5 / 511
					&& touchY < screenH * 4 / 19 + screenH * 4 * 260 / 5 / 511 && off) {

				// For 640 by 960 the left area covers x 86 to 152 and y 472 to 592, with exclusive
				// bounds.
				level += 1;
				postInvalidate();

				off = false;
				on = true;
			}

			// right touch area
			if (touchX > screenW / 10 + screenW * 4 * 475 / 5 / 580
					&& touchX < screenW / 10 + screenW * 4 * 550 / 5 / 580
					&& touchY > screenH * 4 / 19 + screenH * 4 * 180 / 5 / 511
					&& touchY < screenH * 4 / 19 + screenH * 4 * 260 / 5 / 511 && on) {
				// For 640 by 960 the right area covers x 483 to 549 over the same y range; the two
				// x ranges do not overlap, so one tap never triggers both.
				level += 2;
				postInvalidate();

				on = false;
				off = true;

			}
			break;
		}

		default:
			break;

		}

		// Returning true consumes every event, not only ACTION_DOWN, so no other listener on this
		// view gets them.
		return true;
	}

}
