/*
 * A text field that watches for horizontal flings. Each touch goes first to a GestureDetector and
 * then to the normal EditText handling. A fling that passes the test calls the registered listener
 * with its direction.
 */
package com.galdarix.lib.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 输入框：在输入框上左右滑动时通知滑动监听（用于切换登录方式）
 */
public class ClearEditText extends EditText {

    public interface srollListener {
        void srollLeft(Boolean isleft);
    }

    private srollListener mSrollListener;
    private GestureDetector gestureDetector;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float dx = e2.getX() - e1.getX();
                // A fling counts only with a listener set, more sideways than vertical travel, and
                // over 50 px sideways; dx < 0 means the finger moved left, so dx -80 with dy 10
                // reports true.
                if (mSrollListener != null && Math.abs(dx) > Math.abs(e2.getY() - e1.getY()) && Math.abs(dx) > 50) {
                    mSrollListener.srollLeft(dx < 0);
                    return true;
                }
                return false;
            }
        });
    }

    public void setSrollListener(srollListener listener) {
        this.mSrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's answer is ignored and the EditText's own result returned, so cursor
        // placement and selection keep working during a fling.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
