/*
 * Builds a bottom-anchored menu in code: a white column of items above a fixed cancel row, shown
 * in a Dialog styled by AlertDialogStyle. builder() must be called first, since it creates the
 * dialog and the item column that setCancelable, addSheetItem and show use. Items appear in the
 * order they are added.
 */
package com.galdarix.ubot.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.ubot.R;

/**
 * 底部弹出的选项菜单，最下面是取消；选项点击后执行监听并关闭
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    /**
     * Holds only the added items; the cancel row sits in the outer layout, so it never counts
     * toward item numbers.
     */
    private LinearLayout lLayout_content;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        LinearLayout lLayout_bg = new LinearLayout(context);
        lLayout_bg.setOrientation(LinearLayout.VERTICAL);
        lLayout_content = new LinearLayout(context);
        lLayout_content.setOrientation(LinearLayout.VERTICAL);
        lLayout_content.setBackgroundColor(Color.WHITE);
        lLayout_bg.addView(lLayout_content);
        TextView txt_cancel = itemView("取消", Color.BLACK);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without calling any item listener.
                dialog.dismiss();
            }
        });
        lLayout_bg.addView(txt_cancel);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(lLayout_bg);
        Window dialogWindow = dialog.getWindow();
        // Places the dialog window at the bottom left of the screen rather than centered.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        return this;
    }

    private TextView itemView(String text, int color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.WHITE);
        // Vertical padding is in pixels, not density units, so the row height varies with screen
        // density.
        textView.setPadding(0, 24, 0, 24);
        return textView;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param strItem  条目名称
     * @param color    条目字体颜色
     * @param listener 点击时收到条目序号，从 1 开始
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, final OnSheetItemClickListener listener) {
        // The number is fixed when the item is added: the third call to addSheetItem passes 3 to
        // its listener, regardless of later additions.
        final int index = lLayout_content.getChildCount() + 1;
        // Parses the enum's hex string into a color int; Define gives a blue.
        TextView textView = itemView(strItem, Color.parseColor(color.getName()));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(index);
                }
                // Dismisses after the listener runs, and also when the listener is null.
                dialog.dismiss();
            }
        });
        lLayout_content.addView(textView);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public enum SheetItemColor {
        Define("#1E88E5");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
