/*
 * A Button that ignores a press landing on a fully transparent pixel of its bitmap background, so
 * the touch goes to the parent view instead. onTouchEvent asks isTouchPointInView about each event
 * but only rejects the ACTION_DOWN; later events of an accepted gesture go to Button's normal
 * handling.
 */
package com.galdarix.ubot.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * 判断当前点击位置背景有像素或无像素决定是否响应点击事件
 */

public class ClickImageButton extends Button implements View.OnClickListener {

    public ClickImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ClickImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public ClickImageButton(Context context, int width, int height) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //触摸点是否在view内部
        boolean touch = isTouchPointInView(event.getX(), event.getY());
        // 如果不在view内部且为手指按下事件，则直接返回父viewgroup来响应
        if (!touch && event.getAction() == MotionEvent.ACTION_DOWN) {
            // Returning false on the down means this view gets no further events of that gesture.
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    protected boolean isTouchPointInView(float x, float y) {
        boolean flag = false;

        //取View的Background
        Drawable d = this.getBackground();

        // A null background, a background that is not a bitmap, or a point outside the bitmap
        // throws here and counts as a miss.
        try {
            BitmapDrawable mBitmapDrawable = (BitmapDrawable) (d.getCurrent());//转换

            //根据触摸点的坐标，获取像素值（argb）
            Bitmap bitmap = mBitmapDrawable.getBitmap();
            int pix = bitmap.getPixel((int) x, (int) y);//获取像素值
            // Only a pixel whose whole ARGB value is 0 counts as empty.
            if (pix != 0) { //透明是0 非透明非0
                flag = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        } catch (Error e) {
            e.printStackTrace();
            flag = false;
        }

        return flag;
    }

    @Override
    public void onClick(View v) {
    }
}
