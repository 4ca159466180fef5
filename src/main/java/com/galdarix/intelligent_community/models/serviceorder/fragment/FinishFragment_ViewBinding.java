/*
 * Connects FinishFragment's RecyclerView and PullToRefreshScrollView fields to the views with
 * matching ids in its inflated layout and clears them on unbind. ButterKnife.bind in the
 * fragment's onCreateView creates it, and the fragment keeps it as its Unbinder.
 */
package com.galdarix.intelligent_community.models.serviceorder.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class FinishFragment_ViewBinding implements Unbinder {
    private FinishFragment target;

    @UiThread
    public FinishFragment_ViewBinding(FinishFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, naming
        // the field in its message.
        target.allOrderRecycleview = Utils.findRequiredViewAsType(source, R.id.all_order_recycleview, "field 'allOrderRecycleview'", RecyclerView.class);
        target.pullRefresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh, "field 'pullRefresh'", PullToRefreshScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FinishFragment target = this.target;
        // Unbind works once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.allOrderRecycleview = null;
        target.pullRefresh = null;
    }
}
