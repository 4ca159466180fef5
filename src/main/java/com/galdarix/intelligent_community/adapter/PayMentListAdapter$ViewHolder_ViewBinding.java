/*
 * Wires the five view fields of a PayMentListAdapter.ViewHolder (name, selection icon, price, time
 * and row root) to views in an inflated row, and clears them again. The constructor finds and
 * casts each id under source, and unbind sets each of those fields back to null.
 */
package com.galdarix.intelligent_community.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;

public class PayMentListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PayMentListAdapter.ViewHolder target;

  @UiThread
  public PayMentListAdapter$ViewHolder_ViewBinding(PayMentListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if its id is absent under source or has a
    // different view type, so item_payment_list must provide all five ids with these types.
    target.paymentName = Utils.findRequiredViewAsType(source, R.id.tv_payment_list_item_name, "field 'paymentName'", TextView.class);
    target.paymentIcon = Utils.findRequiredViewAsType(source, R.id.iv_payment_list_select_icon, "field 'paymentIcon'", ImageView.class);
    target.paymentPrice = Utils.findRequiredViewAsType(source, R.id.tv_payment_list_price, "field 'paymentPrice'", TextView.class);
    target.paymentTime = Utils.findRequiredViewAsType(source, R.id.tv_payment_list_item_time, "field 'paymentTime'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rl_payment_list_root, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayMentListAdapter.ViewHolder target = this.target;
    // unbind clears target first, so a repeated call sees null and throws rather than running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paymentName = null;
    target.paymentIcon = null;
    target.paymentPrice = null;
    target.paymentTime = null;
    target.rootView = null;
  }
}
