/*
 * Assigns AllFragment's order list and pull-to-refresh views from the inflated layout by id.
 * AllFragment keeps the result as its Unbinder and calls unbind in onDestroyView, which nulls both
 * fields. Calling unbind a second time throws IllegalStateException.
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

public class AllFragment_ViewBinding implements Unbinder {
  private AllFragment target;

  @UiThread
  public AllFragment_ViewBinding(AllFragment target, View source) {
    this.target = target;

    // Throws at bind time if either id is missing or has the wrong type, rather than failing later
    // on first use.
    target.allOrderRecycleview = Utils.findRequiredViewAsType(source, R.id.all_order_recycleview, "field 'allOrderRecycleview'", RecyclerView.class);
    target.pullRefresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh, "field 'pullRefresh'", PullToRefreshScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what lets a repeated unbind be detected above.
    this.target = null;

    target.allOrderRecycleview = null;
    target.pullRefresh = null;
  }
}
