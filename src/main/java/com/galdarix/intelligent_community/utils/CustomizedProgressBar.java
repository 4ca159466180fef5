/*
 * Paints a rounded track over the whole view, then a rounded fill whose width is currentCount /
 * maxCount of the view width. Each setter stores its value and calls invalidate, so onDraw
 * repaints with the new state. The corner radius is half the height, which gives pill-shaped ends.
 */
package com.galdarix.intelligent_community.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar of the update dialog: currentCount of maxCount filled.
 */
public class CustomizedProgressBar extends View {

    private float maxCount = 100f;
    private float currentCount;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public CustomizedProgressBar(Context context) {
        this(context, null);
    }

    public CustomizedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(float currentCount) {
        // The clamp uses maxCount as it is at this call, so set the maximum before the count.
        // Lowering the maximum later does not reclamp the count.
        this.currentCount = Math.min(currentCount, maxCount);
        invalidate();
    }

    public float getCurrentCount() {
        return currentCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        mPaint.setColor(0xFFDDDDDD);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // A maximum of zero or less skips the fill, which avoids a division by zero. A zero count
        // draws only the track.
        if (maxCount > 0 && currentCount > 0) {
            // For example, width 300, count 25 and maximum 100 give a fill 75 px wide.
            mRect.set(0, 0, getWidth() * currentCount / maxCount, getHeight());
            mPaint.setColor(0xFF1E88E5);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
    }
}
