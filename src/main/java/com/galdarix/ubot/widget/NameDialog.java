/*
 * Builds a one-field input dialog with a title, an EditText and a button row; builder() creates
 * the views and must run before the setters. Numeric input takes two steps: setInputType(true)
 * stores a flag, and setInputType() applies it to the field. Buttons either close after their
 * listener or, with setPositiveButtonNdis, stay open until the caller calls dismiss().
 */
package com.galdarix.ubot.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.ubot.R;

/**
 * 命名对话框：输入名称（或延时时间）
 */
public class NameDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private EditText edit_name;
    private LinearLayout lLayout_btn;
    /**
     * Only setInputType() reads this flag, and false leaves the input type the EditText was
     * created with.
     */
    private boolean number;

    public NameDialog(Context context) {
        this.context = context;
    }

    public NameDialog builder() {
        lLayout_bg = new LinearLayout(context);
        lLayout_bg.setOrientation(LinearLayout.VERTICAL);
        lLayout_bg.setBackgroundColor(Color.WHITE);
        lLayout_bg.setPadding(32, 32, 32, 16);
        txt_title = new TextView(context);
        txt_title.setGravity(Gravity.CENTER);
        txt_title.setTextColor(Color.BLACK);
        txt_title.setTextSize(18);
        lLayout_bg.addView(txt_title);
        edit_name = new EditText(context);
        lLayout_bg.addView(edit_name);
        lLayout_btn = new LinearLayout(context);
        lLayout_bg.addView(lLayout_btn);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(lLayout_bg);
        return this;
    }

    public NameDialog setTitle(String title) {
        txt_title.setText(title);
        return this;
    }

    /**
     * 设为 true 时 setInputType() 只允许输入数字
     */
    public void setInputType(boolean number) {
        // Not chainable. Example: setInputType(true) followed by builder().setInputType() gives a
        // numeric keyboard, while calling setInputType() before the flag is set changes nothing.
        this.number = number;
    }

    public NameDialog setInputType() {
        if (number) {
            edit_name.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        return this;
    }

    public NameDialog setMsgMax(int max) {
        // Replaces the existing filters, so only the last limit applies.
        edit_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        return this;
    }

    public NameDialog setPositiveButton(String text, View.OnClickListener listener) {
        addButton(text, listener, true, Color.rgb(0x1E, 0x88, 0xE5));
        return this;
    }

    /**
     * 确定按钮，点击后对话框不关闭
     */
    public NameDialog setPositiveButtonNdis(String text, View.OnClickListener listener) {
        addButton(text, listener, false, Color.rgb(0x1E, 0x88, 0xE5));
        return this;
    }

    public NameDialog setNegativeButton(String text, View.OnClickListener listener) {
        addButton(text, listener, true, Color.GRAY);
        return this;
    }

    private void addButton(String text, final View.OnClickListener listener, final boolean dismiss, int color) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(color);
        // The listener runs before the dismiss, so getString() still reads the entry inside it. A
        // null listener just skips to the dismiss step.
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
        return edit_name.getText().toString();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
