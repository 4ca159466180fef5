/*
 * Assembles a dialog whose title, first message, text field and second message all start hidden.
 * Each setter fills one part and reveals it, so parts that are never set take no space. builder()
 * must be called first, because the setters use the views it makes. The order on screen is fixed
 * by builder(): title, message 0, field, message 3, then the buttons, whatever order the setters
 * are called in.
 */
package com.galdarix.ubot.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.ubot.R;

/**
 * 多用途对话框：标题、两行说明文字和一个输入框，各部分设置后才显示。
 * 确定按钮只执行监听，由调用者决定何时关闭；取消按钮执行监听后关闭。
 */
public class AlertDialogMultifunctional {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg0;
    private EditText txt_edit1;
    private TextView txt_msg3;
    private LinearLayout lLayout_btn;

    public AlertDialogMultifunctional(Context context) {
        this.context = context;
    }

    public AlertDialogMultifunctional builder() {
        lLayout_bg = new LinearLayout(context);
        lLayout_bg.setOrientation(LinearLayout.VERTICAL);
        lLayout_bg.setBackgroundColor(Color.WHITE);
        lLayout_bg.setPadding(32, 32, 32, 16);
        txt_title = new TextView(context);
        txt_title.setGravity(Gravity.CENTER);
        txt_title.setTextColor(Color.BLACK);
        txt_title.setTextSize(18);
        txt_msg0 = new TextView(context);
        txt_msg0.setTextColor(Color.DKGRAY);
        txt_edit1 = new EditText(context);
        txt_msg3 = new TextView(context);
        txt_msg3.setTextColor(Color.DKGRAY);
        // GONE rather than INVISIBLE, so a part that is never set leaves no gap in the vertical
        // layout.
        for (View v : new View[]{txt_title, txt_msg0, txt_edit1, txt_msg3}) {
            v.setVisibility(View.GONE);
            lLayout_bg.addView(v);
        }
        lLayout_btn = new LinearLayout(context);
        lLayout_bg.addView(lLayout_btn);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(lLayout_bg);
        return this;
    }

    public AlertDialogMultifunctional setTitle(String title) {
        txt_title.setText(title);
        txt_title.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialogMultifunctional setMsgText0(String msg) {
        txt_msg0.setText(msg);
        txt_msg0.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Only changes alignment, and the message stays hidden until setMsgText0() is called.
     */
    public AlertDialogMultifunctional setMsgText0Gravity(int gravity) {
        txt_msg0.setGravity(gravity);
        return this;
    }

    public AlertDialogMultifunctional setMsgText3(String msg) {
        txt_msg3.setText(msg);
        txt_msg3.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * As with message 0, alignment alone does not reveal the text.
     */
    public AlertDialogMultifunctional setMsgText3Gravity(int gravity) {
        txt_msg3.setGravity(gravity);
        return this;
    }

    public AlertDialogMultifunctional setHintEdit1(String hint) {
        txt_edit1.setHint(hint);
        txt_edit1.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Takes InputType flags, and also shows the field, just as setHintEdit1() and setMsgEdit1()
     * do.
     */
    public AlertDialogMultifunctional setInputTypeEdit1(int type) {
        txt_edit1.setInputType(type);
        txt_edit1.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialogMultifunctional setMsgEdit1(String msg) {
        txt_edit1.setText(msg);
        txt_edit1.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Hands out the live EditText, so the caller reads or changes its current text directly, for
     * example from the positive listener.
     */
    public EditText getTxtEdit1() {
        return txt_edit1;
    }

    public AlertDialogMultifunctional setPositiveButton(String text, View.OnClickListener listener) {
        addButton(text, listener, false, Color.rgb(0x1E, 0x88, 0xE5));
        return this;
    }

    public AlertDialogMultifunctional setNegativeButton(String text, View.OnClickListener listener) {
        addButton(text, listener, true, Color.GRAY);
        return this;
    }

    private void addButton(String text, final View.OnClickListener listener, final boolean dismiss, int color) {
        Button button = new Button(context);
        // A null or empty label falls back to "确定" for either button, including the negative one.
        button.setText(TextUtils.isEmpty(text) ? "确定" : text);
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
        // Equal weights share the row evenly among however many buttons have been added.
        lLayout_btn.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
