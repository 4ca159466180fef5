/*
 * Connects WebDetailsActivity's web view, floating button and two frame layouts to their layout
 * views for ButterKnife, and clears them on unbind. The one-argument constructor uses the
 * activity's decor view as the search root. The two-argument form accepts any root view that
 * contains the four ids.
 */
package com.galdarix.intelligent_community.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.widget.CircleTextImageView;

import community.haier.com.base.widget.DetailWebView;

public class WebDetailsActivity_ViewBinding implements Unbinder {
  private WebDetailsActivity target;

  @UiThread
  public WebDetailsActivity_ViewBinding(WebDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebDetailsActivity_ViewBinding(WebDetailsActivity target, View source) {
    this.target = target;

    // Each required lookup throws if its id is missing or the view has a different class, so the
    // layout must declare all four views with these types.
    target.mDetailWebView = Utils.findRequiredViewAsType(source, R.id.dw_ad_detail, "field 'mDetailWebView'", DetailWebView.class);
    target.mFb = Utils.findRequiredViewAsType(source, R.id.fb_web_detail, "field 'mFb'", CircleTextImageView.class);
    target.fl_web_01 = Utils.findRequiredViewAsType(source, R.id.fl_web_01, "field 'fl_web_01'", FrameLayout.class);
    target.fl_web_02 = Utils.findRequiredViewAsType(source, R.id.fl_web_02, "field 'fl_web_02'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebDetailsActivity target = this.target;
    // The target is cleared first, so a second unbind throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once unbind runs.
    target.mDetailWebView = null;
    target.mFb = null;
    target.fl_web_01 = null;
    target.fl_web_02 = null;
  }
}
