/*
 * Assigns PayDetailActivity's eight bound view fields by id from a root view and sets them to null
 * again in unbind. No click handling is wired here, because the activity attaches its own
 * listeners in initListener, so unbind leaves those listeners on the views. The pay view is looked
 * up as a Button, and every lookup throws if the view is missing or has the wrong type.
 */
package com.galdarix.intelligent_community.models.message.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;

public class PayDetailActivity_ViewBinding implements Unbinder {
  private PayDetailActivity target;

  @UiThread
  public PayDetailActivity_ViewBinding(PayDetailActivity target) {
    // With no explicit root, the window's decor view is searched, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayDetailActivity_ViewBinding(PayDetailActivity target, View source) {
    this.target = target;

    // Each required lookup fails with the quoted field description in the exception message.
    target.mIv_back = Utils.findRequiredViewAsType(source, R.id.iv_payDetail_close, "field 'mIv_back'", ImageView.class);
    target.mTv_msgType = Utils.findRequiredViewAsType(source, R.id.tv_pay_msgType, "field 'mTv_msgType'", TextView.class);
    target.mTv_company = Utils.findRequiredViewAsType(source, R.id.tv_payDetail_company, "field 'mTv_company'", TextView.class);
    target.mTv_payMuch = Utils.findRequiredViewAsType(source, R.id.tv_payDetail_much, "field 'mTv_payMuch'", TextView.class);
    target.mTv_address = Utils.findRequiredViewAsType(source, R.id.tv_payDetail_address, "field 'mTv_address'", TextView.class);
    target.mTv_msgTime = Utils.findRequiredViewAsType(source, R.id.tv_payDetail_msgTime, "field 'mTv_msgTime'", TextView.class);
    target.mTv_time = Utils.findRequiredViewAsType(source, R.id.tv_payDetail_time, "field 'mTv_time'", TextView.class);
    target.mTv_goToPay = Utils.findRequiredViewAsType(source, R.id.tv_payDetail_gotoPay, "field 'mTv_goToPay'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayDetailActivity target = this.target;
    // Clearing target first makes a second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are cleared; the listeners set by initListener stay attached to the views.
    target.mIv_back = null;
    target.mTv_msgType = null;
    target.mTv_company = null;
    target.mTv_payMuch = null;
    target.mTv_address = null;
    target.mTv_msgTime = null;
    target.mTv_time = null;
    target.mTv_goToPay = null;
  }
}
