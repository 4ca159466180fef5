/*
 * Builds a full-width popup whose content is a white vertical list: a grey centred title followed
 * by one centred row per string. show places the popup at the bottom, using the activity's decor
 * view as the anchor. Tapping a row passes its index and text to the listener and then dismisses
 * the window. The listener is read at click time, so it can be set after construction.
 */
package com.galdarix.ubot.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 底部弹出的单选列表：标题加若干条目，点击条目后回调序号和文字并关闭
 */
public class UniversalBottomPopupWindow extends PopupWindow {
    private Activity activity;
    private OnItemClickListener onItemClickListener;

    public UniversalBottomPopupWindow(Activity activity, String title, List<String> items) {
        super(activity);
        this.activity = activity;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(Color.GRAY);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, 24, 0, 24);
        layout.addView(titleView);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final String text = items.get(i);
            TextView itemView = new TextView(activity);
            itemView.setText(text);
            itemView.setTextColor(Color.BLACK);
            itemView.setTextSize(16);
            itemView.setGravity(Gravity.CENTER);
            itemView.setPadding(0, 24, 0, 24);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, text);
                    }
                    // dismiss runs whether or not a listener is set, so every row tap closes the
                    // popup.
                    dismiss();
                }
            });
            layout.addView(itemView);
        }
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, together with a non-null background, let a tap outside
        // the popup or the back key close the window. The transparent drawable provides that
        // background without changing how the popup looks.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void show() {
        // The decor view serves only as the anchor for the window token, so the activity's window
        // must already be attached when show is called.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String text);
    }
}
