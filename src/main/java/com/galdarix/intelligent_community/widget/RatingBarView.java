/*
 * Builds its five stars itself as TextViews in a horizontal row, each showing a star glyph in the
 * off colour. setStar repaints all of them and remembers the count that getStarCount returns. A
 * tap reaches setStar with animation on, but only when mClickable is set.
 */
package com.galdarix.intelligent_community.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of five stars. A tap on a star sets the count to it (while clickable); 0 means not rated.
 */
public class RatingBarView extends LinearLayout {

    private static final int STAR_NUM = 5;
    private static final int COLOR_ON = 0xFFFFA800;
    private static final int COLOR_OFF = Color.LTGRAY;

    private int starCount;
    private boolean mClickable = true;

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_NUM; i++) {
            // Copied for each star so every tap listener sets its own 1-based count: the third
            // star sets 3.
            final int count = i + 1;
            TextView star = new TextView(context);
            star.setText("\u2605");
            star.setTextSize(24);
            star.setGravity(Gravity.CENTER);
            star.setTextColor(COLOR_OFF);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickable) {
                        setStar(count, true);
                    }
                }
            });
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Shows starCount stars lit (0 to 5); animation fades in the last lit star.
     */
    public void setStar(int starCount, boolean animation) {
        // Clamped to 0..5, so -1 shows no stars and 8 shows all five. A starCount of 3 lights
        // children 0, 1 and 2.
        this.starCount = Math.max(0, Math.min(STAR_NUM, starCount));
        for (int i = 0; i < STAR_NUM; i++) {
            ((TextView) getChildAt(i)).setTextColor(i < this.starCount ? COLOR_ON : COLOR_OFF);
        }
        // With a count of 0 there is no lit star to animate.
        if (animation && this.starCount > 0) {
            getChildAt(this.starCount - 1).startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
        }
    }

    public int getStarCount() {
        return starCount;
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Also updates the view's own clickable flag, but only mClickable decides whether a star
        // tap changes the rating. The stars themselves stay clickable.
        mClickable = clickable;
    }
}
