/*
 * Turns a horizontal SeekBar upright: it swaps width and height for measuring and sizing, rotates
 * the canvas before drawing, and maps the touch height to progress itself, with 0 at the bottom
 * and getMax() at the top.
 */
package com.galdarix.ubot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 竖直的 SeekBar：最下面为 0，向上增大
 */
public class BackgroundMusicVerticalSeekBar extends SeekBar {

    public BackgroundMusicVerticalSeekBar(Context context) {
        super(context);
    }

    public BackgroundMusicVerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measures as if horizontal, with the specs swapped, and the result is swapped
        // back so the view comes out tall.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 degrees and shifting by the height draws the horizontal bar with its
        // start at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-runs the size hook so the thumb moves to match the new progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Example: with max 100 and a track height of 200, a touch 50 px below the top
                // padding gives 100 - 100*50/200 = 75. Touches beyond either end are clamped to
                // max or 0.
                int height = getHeight() - getPaddingTop() - getPaddingBottom();
                if (height > 0) {
                    float y = Math.min(Math.max(event.getY() - getPaddingTop(), 0), height);
                    setProgress(getMax() - (int) (getMax() * y / height));
                }
                break;
            default:
                break;
        }
        return true;
    }
}
