/*
 * Draws a hue wheel as a SweepGradient circle and turns each touch inside it into a color passed
 * to the listener. The angle sets the hue, the distance from the center sets the saturation, and
 * the value is always 1.
 */
package com.galdarix.ubot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 取色圆盘：角度决定色相，离圆心的距离决定饱和度，触摸时回调所选颜色
 */
public class ColorPicker extends View {
    private OnColorSelectListener onColorSelectListener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorPicker(Context context) {
        super(context);
    }

    public ColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorSelectListener(OnColorSelectListener onColorSelectListener) {
        this.onColorSelectListener = onColorSelectListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Seven stops 60 degrees apart, starting at 3 o'clock, match HSV hue, so the touch math
        // lands on the color drawn at the rim.
        paint.setShader(new SweepGradient(cx, cy, new int[]{Color.RED, Color.YELLOW, Color.GREEN,
                Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}, null));
        canvas.drawCircle(cx, cy, Math.min(cx, cy), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        double distance = Math.sqrt(dx * dx + dy * dy);
        // Checking for zero radius before layout avoids a division by zero below. Touches outside
        // the disk are not consumed.
        if (radius <= 0 || distance > radius) {
            return false;
        }
        // Screen y points down, so angles run clockwise from 3 o'clock like the gradient: straight
        // below the center gives 90, and straight above gives -90 + 360 = 270.
        float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        // Saturation runs from 0 (white) at the center to 1 at the edge.
        int color = Color.HSVToColor(new float[]{hue, (float) (distance / radius), 1f});
        if (onColorSelectListener != null) {
            onColorSelectListener.onColorSelect(color);
        }
        return true;
    }

    public interface OnColorSelectListener {
        void onColorSelect(int color);
    }
}
