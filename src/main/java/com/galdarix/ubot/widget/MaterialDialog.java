/*
 * Builds its whole layout in the constructor, so unlike the builder()-style dialogs it can be
 * configured right after new. The layout is a title, a message and a right-aligned button row
 * inside a Dialog styled with R.style.AlertDialogStyle. Buttons are added in call order, each at
 * its natural width.
 */
package com.galdarix.ubot.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.ubot.R;

/**
 * 确认对话框：标题、内容和两个按钮；按钮只执行监听，由调用者关闭
 */
public class MaterialDialog {
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private LinearLayout lLayout_btn;

    public MaterialDialog(Context context) {
        this.context = context;
        LinearLayout lLayout_bg = new LinearLayout(context);
        lLayout_bg.setOrientation(LinearLayout.VERTICAL);
        lLayout_bg.setBackgroundColor(Color.WHITE);
        lLayout_bg.setPadding(32, 32, 32, 16);
        txt_title = new TextView(context);
        txt_title.setTextColor(Color.BLACK);
        txt_title.setTextSize(18);
        lLayout_bg.addView(txt_title);
        txt_msg = new TextView(context);
        txt_msg.setTextColor(Color.DKGRAY);
        lLayout_bg.addView(txt_msg);
        lLayout_btn = new LinearLayout(context);
        // RIGHT gravity pushes the wrap-content buttons to the right edge, and the first one added
        // is the leftmost of them.
        lLayout_btn.setGravity(Gravity.RIGHT);
        lLayout_bg.addView(lLayout_btn);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(lLayout_bg);
    }

    public MaterialDialog setTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    public MaterialDialog setMessage(String message) {
        txt_msg.setText(message);
        return this;
    }

    public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
        addButton(text, listener, Color.rgb(0x1E, 0x88, 0xE5));
        return this;
    }

    public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
        addButton(text, listener, Color.GRAY);
        return this;
    }

    /**
     * The listener is attached directly, with no dismiss wrapper, so the dialog stays open until
     * the caller calls dismiss(). A null listener makes the button do nothing.
     */
    private void addButton(String text, View.OnClickListener listener, int color) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(color);
        button.setOnClickListener(listener);
        lLayout_btn.addView(button);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
