/*
 * Binds the three views that PayBillListActivity reads by id into its fields, and clears them
 * again on unbind. The one-argument constructor searches the window's decor view.
 * findRequiredViewAsType fails when an id is absent or its view has another type, so the layout
 * must contain rv_pay_bill_list, ptr_frame and rl_payment_nocontent.
 */
package com.galdarix.intelligent_community.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.models.ptr.PtrClassicFrameLayout;

public class PayBillListActivity_ViewBinding implements Unbinder {
  private PayBillListActivity target;

  @UiThread
  public PayBillListActivity_ViewBinding(PayBillListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayBillListActivity_ViewBinding(PayBillListActivity target, View source) {
    this.target = target;

    target.elvPaybillList = Utils.findRequiredViewAsType(source, R.id.rv_pay_bill_list, "field 'elvPaybillList'", ExpandableListView.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    target.noContent = Utils.findRequiredViewAsType(source, R.id.rl_payment_nocontent, "field 'noContent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayBillListActivity target = this.target;
    // A second unbind throws, because the first call nulls the target reference before clearing
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.elvPaybillList = null;
    target.mPtrFrame = null;
    target.noContent = null;
  }
}
