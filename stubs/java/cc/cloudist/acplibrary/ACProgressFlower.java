/*
 * Stand-in for cc.cloudist.acplibrary.ACProgressFlower (ACProgressLite, not served by Maven
 * Central): a plain loading dialog, a spinning progress bar with the builder's text under it,
 * built with the members the code calls (Builder.direction/text/themeColor/fadeColor/build).
 */
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ACProgressFlower extends Dialog {

    private final TextView mTextView;

    private ACProgressFlower(Builder builder) {
        super(builder.mContext);
        LinearLayout layout = new LinearLayout(builder.mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int pad = (int) (16 * builder.mContext.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(Color.argb(200, 0, 0, 0));
        // A stock ProgressBar stands in for the library's drawn petal spinner, so the direction
        // and fade colour set on the builder are stored and never used.
        layout.addView(new ProgressBar(builder.mContext));
        mTextView = new TextView(builder.mContext);
        mTextView.setTextColor(builder.mThemeColor);
        mTextView.setGravity(Gravity.CENTER);
        if (builder.mText != null) {
            mTextView.setText(builder.mText);
        }
        layout.addView(mTextView);
        setContentView(layout);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** The text shown under the spinner (null when the builder had none). */
    public CharSequence getText() {
        return mTextView.getText();
    }

    public static class Builder {
        private final Context mContext;
        private int mDirection = ACProgressConstant.DIRECT_CLOCKWISE;
        private String mText;
        private int mThemeColor = Color.WHITE;
        private int mFadeColor = Color.DKGRAY;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder direction(int direction) {
            mDirection = direction;
            return this;
        }

        public Builder text(String text) {
            mText = text;
            return this;
        }

        public Builder themeColor(int themeColor) {
            mThemeColor = themeColor;
            return this;
        }

        public Builder fadeColor(int fadeColor) {
            mFadeColor = fadeColor;
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(this);
        }
    }
}
