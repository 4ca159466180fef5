/*
 * Binds the three view fields of CommunityServiceAdapter.ViewHolder to views found by id in an
 * item view, and clears them on unbind. Each instance can be unbound only once.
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

public class CommunityServiceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommunityServiceAdapter.ViewHolder target;

  @UiThread
  public CommunityServiceAdapter$ViewHolder_ViewBinding(CommunityServiceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different class, so a
    // layout change fails here when the holder is built.
    target.paymentName = Utils.findRequiredViewAsType(source, R.id.tv_payment_item, "field 'paymentName'", TextView.class);
    target.paymentIcon = Utils.findRequiredViewAsType(source, R.id.iv_payment_item_icon, "field 'paymentIcon'", ImageView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rl_payment_root, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityServiceAdapter.ViewHolder target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.paymentName = null;
    target.paymentIcon = null;
    target.rootView = null;
  }
}
