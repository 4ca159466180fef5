/*
 * Binds the views of a YodarDeviceApActivity layout to the activity's fields and sends clicks on
 * the back and save views to its onViewClicked method. The constructor looks up each view by id
 * under a root view and casts it to the field's type, failing at once if a view is absent or of
 * another type. The two clickable views are also kept here so that unbind can remove their
 * listeners and clear every field.
 */
package com.galdarix.ubot.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.ubot.R;

public class YodarDeviceApActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private YodarDeviceApActivity target;

    /**
     * Kept only so that unbind can detach its click listener.
     */
    private View topBackIvView;
    private View topSaveTvView;

    @UiThread
    public YodarDeviceApActivity_ViewBinding(YodarDeviceApActivity target) {
        // Lookups start at the window's decor view, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YodarDeviceApActivity_ViewBinding(final YodarDeviceApActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing; the text names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.top_back_iv, "field 'topBackIv' and method 'onViewClicked'");
        target.topBackIv = Utils.castView(view, R.id.top_back_iv, "field 'topBackIv'", ImageView.class);
        topBackIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The back and save views share onViewClicked, which tells them apart by the view
                // passed in.
                target.onViewClicked(clickedView);
            }
        });
        target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title_tv, "field 'topTitleTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.top_save_tv, "field 'topSaveTv' and method 'onViewClicked'");
        target.topSaveTv = Utils.castView(view, R.id.top_save_tv, "field 'topSaveTv'", TextView.class);
        topSaveTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.promptTv = Utils.findRequiredViewAsType(source, R.id.prompt_tv, "field 'promptTv'", TextView.class);
        target.contentLv = Utils.findRequiredViewAsType(source, R.id.content_lv, "field 'contentLv'", ListView.class);
        target.topOpenIv = Utils.findRequiredViewAsType(source, R.id.top_open_iv, "field 'topOpenIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        YodarDeviceApActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBackIv = null;
        target.topTitleTv = null;
        target.topSaveTv = null;
        target.promptTv = null;
        target.contentLv = null;
        target.topOpenIv = null;

        // Removing the listeners stops these views from holding the activity through them.
        topBackIvView.setOnClickListener(null);
        topBackIvView = null;
        topSaveTvView.setOnClickListener(null);
        topSaveTvView = null;
    }
}
