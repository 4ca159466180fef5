/*
 * Stand-in for the small dialog library com.wqd.app (coordinates unknown, not served): only the
 * members the app calls, written from its callers.
 */
package com.wqd.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wqd.app.listener.DialogOnClickListener;

/**
 * Alert with a title, a text and either one button or a left and a right button.
 */
public class ShowAlertDialog extends Dialog {

    private final Builder builder;
    public final TextView titleView;
    public final TextView contentView;
    public Button leftButton;
    public Button rightButton;
    public Button singleButton;

    private ShowAlertDialog(final Builder b) {
        super(b.context);
        this.builder = b;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * b.context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(b.context);
        titleView.setText(b.titleText);
        titleView.setVisibility(b.titleVisible ? View.VISIBLE : View.GONE);
        if (b.titleTextColor != 0) titleView.setTextColor(ContextCompat.getColor(b.context, b.titleTextColor));
        root.addView(titleView);
        contentView = new TextView(b.context);
        contentView.setText(b.contentText);
        if (b.contentTextColor != 0) contentView.setTextColor(ContextCompat.getColor(b.context, b.contentTextColor));
        root.addView(contentView);
        LinearLayout buttons = new LinearLayout(b.context);
        root.addView(buttons);
        if (b.singleMode) {
            singleButton = button(buttons, b.singleButtonText, b.singleButtonTextColor);
            singleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (b.singleListener != null) b.singleListener.onClick(v);
                }
            });
        } else {
            leftButton = button(buttons, b.leftButtonText, b.leftButtonTextColor);
            rightButton = button(buttons, b.rightButtonText, b.rightButtonTextColor);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (b.listener != null) b.listener.clickLeftButton(v);
                }
            });
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (b.listener != null) b.listener.clickRightButton(v);
                }
            });
        }
        setContentView(root);
        setCanceledOnTouchOutside(b.canceledOnTouchOutside);
    }

    private Button button(LinearLayout parent, String text, int color) {
        Button button = new Button(builder.context);
        button.setText(text);
        if (color != 0) button.setTextColor(ContextCompat.getColor(builder.context, color));
        if (builder.buttonTextSize > 0) button.setTextSize(builder.buttonTextSize);
        parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    @Override
    public void show() {
        super.show();
        if (builder.width > 0 || builder.height > 0) {
            DisplayMetrics dm = builder.context.getResources().getDisplayMetrics();
            getWindow().setLayout(builder.width > 0 ? (int) (dm.widthPixels * builder.width) : -2,
                    builder.height > 0 ? (int) (dm.heightPixels * builder.height) : -2);
        }
    }

    public static class Builder {
        private final Context context;
        private float width;
        private float height;
        private boolean titleVisible = true;
        private String titleText;
        private int titleTextColor;
        private String contentText;
        private int contentTextColor;
        private boolean singleMode;
        private String singleButtonText;
        private int singleButtonTextColor;
        private String leftButtonText;
        private String rightButtonText;
        private int leftButtonTextColor;
        private int rightButtonTextColor;
        private int buttonTextSize;
        private boolean canceledOnTouchOutside = true;
        private View.OnClickListener singleListener;
        private DialogOnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(float height) {
            this.height = height;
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

        public Builder setTitleTextColor(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setContentTextColor(int contentTextColor) {
            this.contentTextColor = contentTextColor;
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

        public Builder setSingleButtonTextColor(int singleButtonTextColor) {
            this.singleButtonTextColor = singleButtonTextColor;
            return this;
        }

        public Builder setLeftButtonText(String leftButtonText) {
            this.leftButtonText = leftButtonText;
            return this;
        }

        public Builder setRightButtonText(String rightButtonText) {
            this.rightButtonText = rightButtonText;
            return this;
        }

        public Builder setLeftButtonTextColor(int leftButtonTextColor) {
            this.leftButtonTextColor = leftButtonTextColor;
            return this;
        }

        public Builder setRightButtonTextColor(int rightButtonTextColor) {
            this.rightButtonTextColor = rightButtonTextColor;
            return this;
        }

        public Builder setButtonTextSize(int buttonTextSize) {
            this.buttonTextSize = buttonTextSize;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setSingleListener(View.OnClickListener singleListener) {
            this.singleListener = singleListener;
            return this;
        }

        public Builder setOnclickListener(DialogOnClickListener listener) {
            this.listener = listener;
            return this;
        }

        public ShowAlertDialog build() {
            return new ShowAlertDialog(this);
        }
    }
}
