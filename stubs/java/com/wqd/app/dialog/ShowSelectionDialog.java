/*
 * Stand-in for the small dialog library com.wqd.app (coordinates unknown, not served): only the
 * members the app calls, written from its callers.
 */
package com.wqd.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wqd.app.listener.DialogOnItemClickListener;

import java.util.List;

/**
 * List of choices, one button each, and a cancel button.
 */
public class ShowSelectionDialog extends Dialog {

    private final Builder builder;
    private final LinearLayout items;

    private ShowSelectionDialog(Builder b) {
        super(b.context);
        this.builder = b;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(b.context);
        title.setVisibility(b.titleVisible ? View.VISIBLE : View.GONE);
        if (b.titleTextColor != 0) title.setTextColor(ContextCompat.getColor(b.context, b.titleTextColor));
        if (b.titleTextSize > 0) title.setTextSize(b.titleTextSize);
        if (b.titleHeight > 0) title.setHeight(dp(b.titleHeight));
        root.addView(title);
        items = new LinearLayout(b.context);
        items.setOrientation(LinearLayout.VERTICAL);
        root.addView(items);
        Button cancel = new Button(b.context);
        cancel.setText(b.cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);
        setContentView(root);
        setCanceledOnTouchOutside(b.canceledOnTouchOutside);
    }

    private int dp(int value) {
        return (int) (value * builder.context.getResources().getDisplayMetrics().density);
    }

    public void setDataList(List<String> list) {
        items.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final Button item = new Button(builder.context);
            final int position = i;
            item.setText(list.get(i));
            if (builder.itemTextColor != 0) item.setTextColor(ContextCompat.getColor(builder.context, builder.itemTextColor));
            if (builder.itemTextSize > 0) item.setTextSize(builder.itemTextSize);
            int width = builder.itemWidth > 0
                    ? (int) (builder.context.getResources().getDisplayMetrics().widthPixels * builder.itemWidth)
                    : LinearLayout.LayoutParams.MATCH_PARENT;
            items.addView(item, new LinearLayout.LayoutParams(width,
                    builder.itemHeight > 0 ? dp(builder.itemHeight) : LinearLayout.LayoutParams.WRAP_CONTENT));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.itemListener != null) builder.itemListener.onItemClick(item, position);
                }
            });
        }
    }

    public static class Builder {
        private final Context context;
        private boolean titleVisible = true;
        private int titleHeight;
        private int titleTextSize;
        private int titleTextColor;
        private int itemHeight;
        private float itemWidth;
        private int itemTextColor;
        private int itemTextSize;
        private String cancelText;
        private boolean canceledOnTouchOutside = true;
        private DialogOnItemClickListener itemListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setlTitleVisible(boolean titleVisible) {
            this.titleVisible = titleVisible;
            return this;
        }

        public Builder setTitleHeight(int titleHeight) {
            this.titleHeight = titleHeight;
            return this;
        }

        public Builder setTitleTextSize(int titleTextSize) {
            this.titleTextSize = titleTextSize;
            return this;
        }

        public Builder setTitleTextColor(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public Builder setItemHeight(int itemHeight) {
            this.itemHeight = itemHeight;
            return this;
        }

        public Builder setItemWidth(float itemWidth) {
            this.itemWidth = itemWidth;
            return this;
        }

        public Builder setItemTextColor(int itemTextColor) {
            this.itemTextColor = itemTextColor;
            return this;
        }

        public Builder setItemTextSize(int itemTextSize) {
            this.itemTextSize = itemTextSize;
            return this;
        }

        public Builder setCancleButtonText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setOnItemListener(DialogOnItemClickListener itemListener) {
            this.itemListener = itemListener;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public ShowSelectionDialog build() {
            return new ShowSelectionDialog(this);
        }
    }
}
