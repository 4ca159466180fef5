/*
 * Shows a screen shaped like a dialog whose size, title, content and single button come from the
 * static builder, or from a default Builder when none is set. onCreate sizes the window as
 * fractions of the display, fills the three text views, and wires the button to run the listener
 * and then finish. The static field is not reset by this class, so the last builder set applies to
 * every later launch until it is replaced.
 */
package com.galdarix.intelligent_community.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galdarix.intelligent_community.R;

/**
 * 弹框样式的 Activity：推送等非界面代码先设置静态 builder，再启动本界面显示它。
 */
public class DialogAlertActivity extends Activity {

    /**
     * Must be set before the screen is started; onCreate reads it once, so changing it after the
     * screen is showing has no effect.
     */
    public static Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_alert);
        // Without a builder the defaults apply: 0.7 of the screen width, 0.25 of its height, title
        // shown and a single button.
        final Builder b = builder != null ? builder : new Builder(this);
        // 宽高为屏幕的比例
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // For a 1080 by 1920 display the defaults give 756 by 480 pixels; the int cast drops any
        // fraction.
        lp.width = (int) (dm.widthPixels * b.width);
        lp.height = (int) (dm.heightPixels * b.height);
        // Writing the attributes back is what resizes the window; changing lp alone would not.
        getWindow().setAttributes(lp);

        TextView title = (TextView) findViewById(R.id.tv_dialog_alert_title);
        TextView content = (TextView) findViewById(R.id.tv_dialog_alert_content);
        TextView single = (TextView) findViewById(R.id.tv_dialog_alert_single);
        title.setVisibility(b.titleVisible ? View.VISIBLE : View.GONE);
        title.setText(b.titleText);
        content.setText(b.contentText);
        // 0 means no color was set, so the layout's color stays; the value is a color resource id
        // passed to ContextCompat.getColor, not a color value.
        if (b.titleTextColor != 0) {
            title.setTextColor(ContextCompat.getColor(this, b.titleTextColor));
        }
        if (b.contentTextColor != 0) {
            content.setTextColor(ContextCompat.getColor(this, b.contentTextColor));
        }
        // When singleMode is false the button is hidden, and the screen then has no button of its
        // own to close it.
        single.setVisibility(b.singleMode ? View.VISIBLE : View.GONE);
        single.setText(b.singleButtonText);
        single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first; finish then closes the screen whether or not a listener
                // was set.
                if (b.singleListener != null) {
                    b.singleListener.onClick(v);
                }
                finish();
            }
        });
    }

    /**
     * Fluent settings that onCreate reads directly through the private fields; every setter
     * returns this so calls can be chained.
     */
    public static class Builder {
        /**
         * height and width are fractions of the display size, not pixels; 1 fills the whole
         * dimension.
         */
        private float height = 0.25f;
        private float width = 0.7f;
        private boolean titleVisible = true;
        private String titleText;
        private int titleTextColor;
        private String contentText;
        private int contentTextColor;
        private boolean singleMode = true;
        private String singleButtonText = "确定";
        private View.OnClickListener singleListener;

        public Builder(Context context) {
        }

        public Builder setHeight(float height) {
            this.height = height;
            return this;
        }

        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }

        public Builder setTitleVisible(boolean titleVisible) {
            this.titleVisible = titleVisible;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setTitleTextColor(int colorRes) {
            this.titleTextColor = colorRes;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setContentTextColor(int colorRes) {
            this.contentTextColor = colorRes;
            return this;
        }

        public Builder setSingleMode(boolean singleMode) {
            this.singleMode = singleMode;
            return this;
        }

        public Builder setSingleButtonText(String singleButtonText) {
            this.singleButtonText = singleButtonText;
            return this;
        }

        public Builder setSingleListener(View.OnClickListener singleListener) {
            this.singleListener = singleListener;
            return this;
        }
    }
}
