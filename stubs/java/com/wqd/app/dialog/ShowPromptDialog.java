/*
 * Stand-in for the small dialog library com.wqd.app (coordinates unknown, not served): only the
 * members the app calls, written from its callers.
 */
package com.wqd.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wqd.app.listener.PromptClickListener;

/**
 * Dialog with a title, a text field (pre-filled, length-capped) and a left and a right button; the
 * caller dismisses it.
 */
public class ShowPromptDialog extends Dialog {

    public final TextView titleView;
    public final EditText promptEdit;
    public final Button leftButton;
    public final Button rightButton;

    private ShowPromptDialog(final Builder b) {
        super(b.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(b.context);
        titleView.setText(b.titleText);
        root.addView(titleView);
        promptEdit = new EditText(b.context);
        if (b.promptMaxLength > 0) {
            promptEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(b.promptMaxLength)});
        }
        promptEdit.setText(b.promptText);
        root.addView(promptEdit);
        LinearLayout buttons = new LinearLayout(b.context);
        root.addView(buttons);
        leftButton = new Button(b.context);
        leftButton.setText(b.leftButtonText);
        buttons.addView(leftButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        rightButton = new Button(b.context);
        rightButton.setText(b.rightButtonText);
        buttons.addView(rightButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (b.listener != null) b.listener.clickLeftButton(v);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (b.listener != null) b.listener.clickRightButton(v, promptEdit.getText().toString());
            }
        });
        setContentView(root);
    }

    public static class Builder {
        private final Context context;
        private String titleText;
        private String promptText;
        private String leftButtonText;
        private String rightButtonText;
        private int promptMaxLength;
        private PromptClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setPromptText(String promptText) {
            this.promptText = promptText;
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

        public Builder setPromptMaxLength(int promptMaxLength) {
            this.promptMaxLength = promptMaxLength;
            return this;
        }

        public Builder setOnclickListener(PromptClickListener listener) {
            this.listener = listener;
            return this;
        }

        public ShowPromptDialog build() {
            return new ShowPromptDialog(this);
        }
    }
}
