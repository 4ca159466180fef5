/*
 * A ViewFlipper that turns horizontal flings into page changes and reports every change of the
 * shown child. Flings call showNext or showPrevious, and both go through the overridden
 * setDisplayedChild. As a result, swipes and direct calls alike reach the listener, which receives
 * the new index.
 */
package com.galdarix.lib.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

/**
 * 可滑动切换的ViewFlipper，每次切换页面时通知监听
 */
public class GestureViewFliper extends ViewFlipper {

    public interface FlipperFacousChangedListener {
        void onFliperChanged(int foucs);
    }

    private FlipperFacousChangedListener mListener;
    private GestureDetector gestureDetector;

    public GestureViewFliper(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouchEvent return true, so the view keeps
                // receiving the move and up events that the fling needs.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float dx = e2.getX() - e1.getX();
                // The test is over 50 px sideways and more sideways than vertical; a left swipe
                // (dx < 0) moves forward.
                if (Math.abs(dx) > Math.abs(e2.getY() - e1.getY()) && Math.abs(dx) > 50) {
                    if (dx < 0) {
                        showNext();
                    } else {
                        showPrevious();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnFacousChangedListener(FlipperFacousChangedListener listener) {
        this.mListener = listener;
    }

    @Override
    public void showNext() {
        // ViewAnimator wraps an index past the last child to 0, so with 3 pages, showNext on page
        // 2 shows page 0; showPrevious on page 0 wraps to the last page the same way.
        setDisplayedChild(getDisplayedChild() + 1);
    }

    @Override
    public void showPrevious() {
        setDisplayedChild(getDisplayedChild() - 1);
    }

    @Override
    public void setDisplayedChild(int whichChild) {
        int before = getDisplayedChild();
        super.setDisplayedChild(whichChild);
        // The listener fires only when the index actually changed, so on a one-page flipper, or
        // when the current index is set again, nothing is reported.
        if (mListener != null && before != getDisplayedChild()) {
            mListener.onFliperChanged(getDisplayedChild());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
