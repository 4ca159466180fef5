/*
 * Builds a fixed dialog in code: a title, two masked numeric password fields, a numeric hours
 * field and a button row, all placed in a Dialog styled with R.style.AlertDialogStyle. builder()
 * must run before any other method, because every setter and getter uses the views it creates.
 * Buttons are appended in call order and share the row equally. Callers read the entries through
 * getString(), same() and aging().
 */
package com.galdarix.ubot.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.ubot.R;

/**
 * 临时密码对话框：密码输入两次，再填有效时长（小时）。
 * 确定按钮只执行监听，校验通过后由调用者 dismiss() 关闭。
 */
public class AlertDialogLockPassword {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private EditText edit_pwd;
    private EditText edit_pwd2;
    private EditText edit_aging;
    private LinearLayout lLayout_btn;

    public AlertDialogLockPassword(Context context) {
        this.context = context;
    }

    /**
     * Views stack top to bottom in the order they are added here, so reordering these lines
     * reorders the fields on screen. lLayout_bg must exist before passwordEdit() runs, because
     * that helper adds into it.
     */
    public AlertDialogLockPassword builder() {
        lLayout_bg = new LinearLayout(context);
        lLayout_bg.setOrientation(LinearLayout.VERTICAL);
        lLayout_bg.setBackgroundColor(Color.WHITE);
        lLayout_bg.setPadding(32, 32, 32, 16);
        txt_title = new TextView(context);
        txt_title.setGravity(Gravity.CENTER);
        txt_title.setTextColor(Color.BLACK);
        txt_title.setTextSize(18);
        txt_title.setText("临时密码");
        lLayout_bg.addView(txt_title);
        edit_pwd = passwordEdit("请输入6-8位数字密码");
        edit_pwd2 = passwordEdit("请再次输入密码");
        edit_aging = new EditText(context);
        edit_aging.setHint("有效时长(小时)");
        edit_aging.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Four digits cap the hours at 9999, which keeps Integer.parseInt in aging() well inside
        // int range.
        edit_aging.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        lLayout_bg.addView(edit_aging);
        lLayout_btn = new LinearLayout(context);
        lLayout_bg.addView(lLayout_btn);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(lLayout_bg);
        return this;
    }

    private EditText passwordEdit(String hint) {
        EditText edit = new EditText(context);
        edit.setHint(hint);
        // The number class plus the password variation gives a numeric keyboard with masked
        // digits. Only the upper bound of 8 is enforced here, and the minimum of 6 named in the
        // hint is left to the caller.
        edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        lLayout_bg.addView(edit);
        return edit;
    }

    public AlertDialogLockPassword setPositiveButton(String text, View.OnClickListener listener) {
        addButton(text, listener, false, Color.rgb(0x1E, 0x88, 0xE5));
        return this;
    }

    public AlertDialogLockPassword setNegativeButton(String text, View.OnClickListener listener) {
        addButton(text, listener, true, Color.GRAY);
        return this;
    }

    /**
     * Width 0 with weight 1 splits the row evenly, and the first button added sits on the left.
     * The caller's listener always runs before any dismiss, so it can still read the fields.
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

    /**
     * Returns only the first entry, so check same() before relying on it.
     */
    public String getString() {
        return edit_pwd.getText().toString();
    }

    /**
     * 两次输入的密码是否相同
     */
    public boolean same() {
        return edit_pwd.getText().toString().equals(edit_pwd2.getText().toString());
    }

    /**
     * 有效时长（小时）的十六进制字符串，未填时为 ""
     */
    public String aging() {
        // Trimmed decimal text becomes lowercase hex: "24" gives "18" and "9999" gives "270f".
        String hours = edit_aging.getText().toString().trim();
        if (TextUtils.isEmpty(hours)) {
            return "";
        }
        return Integer.toHexString(Integer.parseInt(hours));
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
