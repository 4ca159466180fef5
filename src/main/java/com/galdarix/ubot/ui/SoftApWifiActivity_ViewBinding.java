/*
 * Connects SoftApWifiActivity's annotated view fields to the views under a root view and routes
 * clicks on the refresh text and the back icon to onViewClicked. The one-argument constructor uses
 * the window's decor view as that root. unbind clears the fields and both click listeners, and a
 * second call throws IllegalStateException.
 */
package com.galdarix.ubot.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.ubot.R;

public class SoftApWifiActivity_ViewBinding implements Unbinder {
  private SoftApWifiActivity target;

  /**
   * These fields keep the clickable views so unbind can remove their listeners; view2131690954
   * holds top_save_tv and view2131690951 holds top_back_iv.
   */
  private View view2131690954;

  private View view2131690951;

  @UiThread
  public SoftApWifiActivity_ViewBinding(SoftApWifiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SoftApWifiActivity_ViewBinding(final SoftApWifiActivity target, View source) {
    this.target = target;

    View view;
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title_tv, "field 'topTitleTv'", TextView.class);
    target.topOpenIv = Utils.findRequiredViewAsType(source, R.id.top_open_iv, "field 'topOpenIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.top_save_tv, "field 'topSaveTv' and method 'onViewClicked'");
    target.topSaveTv = Utils.castView(view, R.id.top_save_tv, "field 'topSaveTv'", TextView.class);
    view2131690954 = view;
    // Butter Knife's debouncing listener drops a click that arrives before the previous one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.promptTv = Utils.findRequiredViewAsType(source, R.id.prompt_tv, "field 'promptTv'", TextView.class);
    target.contentLv = Utils.findRequiredViewAsType(source, R.id.content_lv, "field 'contentLv'", ListView.class);
    // The back icon has no field in the activity, so only its click listener is attached.
    view = Utils.findRequiredView(source, R.id.top_back_iv, "method 'onViewClicked'");
    view2131690951 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SoftApWifiActivity target = this.target;
    // The target is nulled first, which makes any later call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTitleTv = null;
    target.topOpenIv = null;
    target.topSaveTv = null;
    target.promptTv = null;
    target.contentLv = null;

    view2131690954.setOnClickListener(null);
    view2131690954 = null;
    view2131690951.setOnClickListener(null);
    view2131690951 = null;
  }
}
