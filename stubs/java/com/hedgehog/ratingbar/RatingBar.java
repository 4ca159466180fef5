// Stand-in for the hedgehog RatingBar view (com.hedgehog.ratingbar, not served by a registry): a
// row of star buttons; tapping star n sets the rating to n and tells the listener.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RatingBar extends LinearLayout {
    private OnRatingChangeListener listener;
    private float rating;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setStarCount(5);
    }

    public void setStarCount(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            final int stars = i + 1;
            TextView star = new TextView(getContext());
            star.setTextSize(20);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setStar(stars);
                    if (listener != null) {
                        listener.onRatingChange(rating);
                    }
                }
            });
            addView(star);
        }
        setStar(Math.min(rating, count));
    }

    public void setStar(float rating) {
        this.rating = rating;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setText(i < rating ? "\u2605" : "\u2606");
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }
}
