/*
 * Connects PaymentListActivity's six view fields to the views with matching ids and releases them
 * on unbind. Lookups start from the given source view, or from the window's decor view with the
 * one-argument constructor. Each lookup must find a view of the declared type, so all six ids have
 * to exist in the inflated layout before binding.
 */
package com.galdarix.intelligent_community.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.ptr.PtrClassicFrameLayout;

public class PaymentListActivity_ViewBinding implements Unbinder {
  private PaymentListActivity target;

  @UiThread
  public PaymentListActivity_ViewBinding(PaymentListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentListActivity_ViewBinding(PaymentListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_payment_list, "field 'recyclerView'", RecyclerView.class);
    target.noContent = Utils.findRequiredViewAsType(source, R.id.rl_payment_nocontent, "field 'noContent'", RelativeLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.rl_payment_list, "field 'content'", RelativeLayout.class);
    target.payBtn = Utils.findRequiredViewAsType(source, R.id.tv_payment_paybtn, "field 'payBtn'", TextView.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    target.paymentLayout = Utils.findRequiredViewAsType(source, R.id.ll_paymentBtn, "field 'paymentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentListActivity target = this.target;
    // A second unbind throws IllegalStateException because the first call set target to null; the
    // six fields are then nulled so the activity keeps no references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noContent = null;
    target.content = null;
    target.payBtn = null;
    target.mPtrFrame = null;
    target.paymentLayout = null;
  }
}
