/*
 * Wires the three view fields of a PayMentAdapter.ViewHolder to views in an inflated row and later
 * clears them. The constructor looks up each id under the source view and casts it to the field's
 * type. unbind nulls the same fields so the holder no longer refers to the row's views.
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

public class PayMentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PayMentAdapter.ViewHolder target;

  @UiThread
  public PayMentAdapter$ViewHolder_ViewBinding(PayMentAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing under
    // source or has another view type, so the row layout must contain all three ids with these
    // types.
    target.paymentName = Utils.findRequiredViewAsType(source, R.id.tv_payment_item, "field 'paymentName'", TextView.class);
    target.paymentIcon = Utils.findRequiredViewAsType(source, R.id.iv_payment_item_icon, "field 'paymentIcon'", ImageView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rl_payment_root, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayMentAdapter.ViewHolder target = this.target;
    // After the first unbind, target is null, so a second call throws instead of silently doing
    // nothing; each binding can be unbound once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paymentName = null;
    target.paymentIcon = null;
    target.rootView = null;
  }
}
