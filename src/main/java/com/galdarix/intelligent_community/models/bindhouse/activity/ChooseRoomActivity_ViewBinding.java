/*
 * Connects ChooseRoomActivity's annotated fields and close-icon click to real views. The
 * constructor finds each required view under the given root, stores it in the activity and routes
 * clicks on the close icon to click(). unbind clears those fields and the listener, and it may be
 * called only once.
 */
package com.galdarix.intelligent_community.models.bindhouse.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;

public class ChooseRoomActivity_ViewBinding implements Unbinder {
    private ChooseRoomActivity target;

    private View closeView;

    @UiThread
    public ChooseRoomActivity_ViewBinding(ChooseRoomActivity target) {
        // With no root given, lookups start from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseRoomActivity_ViewBinding(final ChooseRoomActivity target, View source) {
        this.target = target;

        View view;
        target.mTopView = Utils.findRequiredViewAsType(source, R.id.fl_chooseRoom_topView, "field 'mTopView'", FrameLayout.class);
        target.mRc_roomList = Utils.findRequiredViewAsType(source, R.id.rc_chooseRoom, "field 'mRc_roomList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_chooseRoom_close, "method 'click'");
        closeView = view;
        // DebouncingOnClickListener drops rapid repeat taps before they reach click().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseRoomActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopView = null;
        target.mRc_roomList = null;

        // The listener is cleared so the view no longer holds a reference back to the activity.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
