/*
 * Builds a confirm dialog in code: a white column holding an optional title, an optional message
 * and a row of buttons. builder() must run first because it creates every view the setters touch.
 * Title and message stay hidden until set, and buttons appear left to right in the order they are
 * added.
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
 * 提示对话框：标题、内容和确定/取消两个按钮，按钮点击后执行监听并关闭
 */
public class AlertDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private LinearLayout lLayout_btn;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        lLayout_bg = new LinearLayout(context);
        lLayout_bg.setOrientation(LinearLayout.VERTICAL);
        lLayout_bg.setBackgroundColor(Color.WHITE);
        // Padding is given in pixels, with less at the bottom under the button row.
        lLayout_bg.setPadding(32, 32, 32, 16);
        txt_title = new TextView(context);
        txt_title.setGravity(Gravity.CENTER);
        txt_title.setTextColor(Color.BLACK);
        txt_title.setTextSize(18);
        // Gone rather than invisible, so an unset title takes no space.
        txt_title.setVisibility(View.GONE);
        lLayout_bg.addView(txt_title);
        txt_msg = new TextView(context);
        txt_msg.setGravity(Gravity.CENTER);
        txt_msg.setTextColor(Color.DKGRAY);
        txt_msg.setVisibility(View.GONE);
        lLayout_bg.addView(txt_msg);
        lLayout_btn = new LinearLayout(context);
        lLayout_bg.addView(lLayout_btn);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(lLayout_bg);
        return this;
    }

    public AlertDialog setTitle(String title) {
        txt_title.setText(title);
        txt_title.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        txt_msg.setText(msg);
        txt_msg.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Differs from setNegativeButton only in its blue text; call order, not the method used,
     * decides which side a button lands on.
     */
    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        addButton(text, listener, Color.rgb(0x1E, 0x88, 0xE5));
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        addButton(text, listener, Color.GRAY);
        return this;
    }

    private void addButton(String text, final View.OnClickListener listener, int color) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(color);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // The dialog closes after every button click, whether or not a listener was
                // supplied.
                dialog.dismiss();
            }
        });
        // Zero width with weight 1 makes all buttons share the row equally, so two buttons take
        // half each.
        lLayout_btn.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    public void show() {
        dialog.show();
    }

    /**
     * Closes the dialog without running any button listener.
     */
    public void dismiss() {
        dialog.dismiss();
    }
}
