/*
 * Draws a horizontal progress bar in three parts: a thick reached line that starts at the left
 * padding, the progress number as text where that line ends, and a thinner unreached line that
 * runs from the end of the text to the right padding. setMax and setProgress check and store two
 * ints and then invalidate. onDraw works out every position from those two values on each pass.
 */
package com.galdarix.ubot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带数字的水平进度条：已完成部分、当前数值和未完成部分
 */
public class NumberProgressBar extends View {
    private int max = 100;
    private int progress;
    private Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        reachedPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        unreachedPaint.setColor(Color.rgb(0xCC, 0xCC, 0xCC));
        textPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        textPaint.setTextSize(30);
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        // Out-of-range values are ignored rather than clamped, so the previous progress stays on
        // screen.
        if (progress >= 0 && progress <= max) {
            this.progress = progress;
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is 1.5 times the text size, which is 45 px at the default size of 30, so the
        // digits fit. The width follows the parent's spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (textPaint.getTextSize() * 1.5f), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = String.valueOf(progress);
        float textWidth = textPaint.measureText(text);
        // The text width is subtracted so that at progress == max the text still ends at the right
        // padding. For example, with width 300, no padding, text 30 wide, max 100 and progress 50,
        // available is 270 and reachedEnd is 135.
        float available = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth;
        float centerY = getHeight() / 2f;
        float reachedEnd = getPaddingLeft() + available * progress / max;
        canvas.drawRect(getPaddingLeft(), centerY - 2, reachedEnd, centerY + 2, reachedPaint);
        // Shifting the baseline by half of descent plus ascent centres the digits vertically on
        // centerY.
        canvas.drawText(text, reachedEnd, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        canvas.drawRect(reachedEnd + textWidth, centerY - 1, getWidth() - getPaddingRight(), centerY + 1, unreachedPaint);
    }
}
