/*
 * Builds an input dialog with a title, one EditText, a "保持常开" CheckBox and a button row; builder()
 * creates the views and must run before the setters. setPositiveButton and setNegativeButton close
 * after their listener. setPositiveButtonNdiss leaves the dialog open, so the caller checks
 * getString() and getCheckPress() and then calls dismiss().
 */
package com.galdarix.ubot.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.ubot.R;

/**
 * 输入对话框（远程开锁密码、按钮名称等），可带一个勾选框
 */
public class AlertDialogUnlock {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private EditText edit_msg;
    private CheckBox check;
    private LinearLayout lLayout_btn;

    public AlertDialogUnlock(Context context) {
        this.context = context;
    }

    public AlertDialogUnlock builder() {
        lLayout_bg = new LinearLayout(context);
        lLayout_bg.setOrientation(LinearLayout.VERTICAL);
        lLayout_bg.setBackgroundColor(Color.WHITE);
        lLayout_bg.setPadding(32, 32, 32, 16);
        txt_title = new TextView(context);
        txt_title.setGravity(Gravity.CENTER);
        txt_title.setTextColor(Color.BLACK);
        txt_title.setTextSize(18);
        lLayout_bg.addView(txt_title);
        edit_msg = new EditText(context);
        lLayout_bg.addView(edit_msg);
        // Visible by default, so callers that don't want it must hide it with setCheck(false).
        check = new CheckBox(context);
        check.setText("保持常开");
        check.setTextColor(Color.DKGRAY);
        lLayout_bg.addView(check);
        lLayout_btn = new LinearLayout(context);
        lLayout_bg.addView(lLayout_btn);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(lLayout_bg);
        return this;
    }

    public AlertDialogUnlock setTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    public AlertDialogUnlock setHint(String hint) {
        edit_msg.setHint(hint);
        return this;
    }

    /**
     * 是否显示勾选框
     */
    public AlertDialogUnlock setCheck(boolean show) {
        // GONE removes the box from the layout entirely instead of leaving an empty row.
        check.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 输入的最大长度
     */
    public AlertDialogUnlock setMsgMax(int max) {
        // Replaces every filter on the field, so after two calls only the last limit applies.
        edit_msg.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        return this;
    }

    public AlertDialogUnlock setPositiveButton(String text, View.OnClickListener listener) {
        addButton(text, listener, true, Color.rgb(0x1E, 0x88, 0xE5));
        return this;
    }

    /**
     * 确定按钮，点击后对话框不关闭
     */
    public AlertDialogUnlock setPositiveButtonNdiss(String text, View.OnClickListener listener) {
        addButton(text, listener, false, Color.rgb(0x1E, 0x88, 0xE5));
        return this;
    }

    public AlertDialogUnlock setNegativeButton(String text, View.OnClickListener listener) {
        addButton(text, listener, true, Color.GRAY);
        return this;
    }

    /**
     * The listener runs before the dismiss, so getString() and getCheckPress() still work inside
     * it. With a null listener the button only dismisses, or does nothing when dismiss is false.
     */
    private void addButton(String text, final View.OnClickListener listener, final boolean dismiss, int color) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(color);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                if (dismiss) {
                    dialog.dismiss();
                }
            }
        });
        lLayout_btn.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    public String getString() {
        return edit_msg.getText().toString();
    }

    /**
     * Reports the checked state even after the box has been hidden with setCheck(false).
     */
    public boolean getCheckPress() {
        return check.isChecked();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
