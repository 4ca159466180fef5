/*
 * A two-state switch drawn as a coloured track with a white square knob. Each finger lift flips
 * the state through moveToDest, which repaints and calls the listener's open or close. The state
 * lives only in isOpen, and onDraw reads it to choose the colour and the side for the knob.
 */
package com.galdarix.ubot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动开关：点击在开和关之间切换，切换后通知 SlideListener
 */
public class SlideSwitch extends View {
    private boolean isOpen;
    private SlideListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SlideSwitch(Context context) {
        super(context);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    /**
     * 移到开(true)或关(false)的位置，并通知监听
     */
    public void moveToDest(boolean toRight) {
        // Setting the state from code also fires the listener, and it fires even when the state
        // does not change.
        isOpen = toRight;
        invalidate();
        if (listener != null) {
            if (toRight) {
                listener.open();
            } else {
                listener.close();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP toggles, so a press, drag and lift counts as a single toggle. Returning
        // true keeps the rest of the gesture coming to this view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            moveToDest(!isOpen);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 120 by 60 px when the parent does not constrain it.
        setMeasuredDimension(resolveSize(120, widthMeasureSpec), resolveSize(60, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        paint.setColor(isOpen ? Color.rgb(0x4C, 0xAF, 0x50) : Color.rgb(0xBD, 0xBD, 0xBD));
        canvas.drawRect(0, 0, w, h, paint);
        paint.setColor(Color.WHITE);
        // The knob is a square of side h, inset by 4 px, and sits at the right end when open. For
        // example, an open 120 by 60 switch puts the knob at x 64 to 116.
        float left = isOpen ? w - h : 0;
        canvas.drawRect(left + 4, 4, left + h - 4, h - 4, paint);
    }

    public interface SlideListener {
        void open();

        void close();
    }
}
