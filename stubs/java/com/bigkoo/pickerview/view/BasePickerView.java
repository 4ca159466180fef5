// Stand-in for the Android-PickerView library (com.bigkoo.pickerview 3.x), which no registry
// serves. The picker's views go into contentContainer; show() lays it over the activity's content
// (android.R.id.content), dismiss() takes it off again.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class BasePickerView {

    protected Context context;
    protected ViewGroup contentContainer;
    private FrameLayout rootView;
    private boolean cancelable;

    public BasePickerView(Context context) {
        this.context = context;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        container.setClickable(true);
        rootView.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        contentContainer = container;
    }

    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    /**
     * Adds the overlay to the content view at once, and dismiss() removes it at once, with none of
     * the library's slide-in and slide-out animations.
     */
    public void show() {
        if (isShowing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        decor.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void dismiss() {
        if (isShowing()) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    public BasePickerView setCancelable(boolean isCancelable) {
        this.cancelable = isCancelable;
        return this;
    }
}
