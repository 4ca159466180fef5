/*
 * Butter Knife binding that fills ChannelActivity's two RecyclerView fields from the
 * rv_channel_mine and rv_channel_more views and clears them on unbind. unbind may run only once
 * per binding.
 */
package com.galdarix.intelligent_community.models.channel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;

public class ChannelActivity_ViewBinding implements Unbinder {
    private ChannelActivity target;

    @UiThread
    public ChannelActivity_ViewBinding(ChannelActivity target) {
        // Without an explicit root, views are looked up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChannelActivity_ViewBinding(ChannelActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails, naming the quoted field, when the id is absent or the view
        // has another type.
        target.rvMineChanel = Utils.findRequiredViewAsType(source, R.id.rv_channel_mine, "field 'rvMineChanel'", RecyclerView.class);
        target.rvMoreChannel = Utils.findRequiredViewAsType(source, R.id.rv_channel_more, "field 'rvMoreChannel'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChannelActivity target = this.target;
        // A second unbind throws here because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvMineChanel = null;
        target.rvMoreChannel = null;
    }
}
