/*
 * Links CommunityPaymentActivity's recyclerView field to the view with id rv_community_payment and
 * clears it again on unbind. The one-argument constructor searches the activity's decor view, and
 * the two-argument one searches any root view it is given.
 */
package com.galdarix.intelligent_community.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;

public class CommunityPaymentActivity_ViewBinding implements Unbinder {
  private CommunityPaymentActivity target;

  @UiThread
  public CommunityPaymentActivity_ViewBinding(CommunityPaymentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommunityPaymentActivity_ViewBinding(CommunityPaymentActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_community_payment, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityPaymentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
