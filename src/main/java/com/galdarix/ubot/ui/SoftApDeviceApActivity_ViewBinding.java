/*
 * Connects SoftApDeviceApActivity's annotated view fields and click handler to views found under a
 * root view, and undoes that in unbind. The one-argument constructor uses the window's decor view
 * as the root. The two-argument constructor looks up each required view by id, casts it, and
 * stores it in the target. top_save_tv and top_back_iv both get debouncing listeners that forward
 * to onViewClicked. unbind clears every field and listener and may run only once; a second call
 * throws IllegalStateException.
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

public class SoftApDeviceApActivity_ViewBinding implements Unbinder {
  private SoftApDeviceApActivity target;

  /**
   * Kept so unbind can detach the listeners. top_back_iv has no field in the target, so this is
   * its only stored reference.
   */
  private View topSaveTvView;
  private View topBackIvView;

  @UiThread
  public SoftApDeviceApActivity_ViewBinding(SoftApDeviceApActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SoftApDeviceApActivity_ViewBinding(final SoftApDeviceApActivity target, View source) {
    this.target = target;

    View view;
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title_tv, "field 'topTitleTv'", TextView.class);
    target.topOpenIv = Utils.findRequiredViewAsType(source, R.id.top_open_iv, "field 'topOpenIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.top_save_tv, "field 'topSaveTv' and method 'onViewClicked'");
    target.topSaveTv = Utils.castView(view, R.id.top_save_tv, "field 'topSaveTv'", TextView.class);
    topSaveTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.contentLv = Utils.findRequiredViewAsType(source, R.id.content_lv, "field 'contentLv'", ListView.class);
    target.promptTv = Utils.findRequiredViewAsType(source, R.id.prompt_tv, "field 'promptTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_back_iv, "method 'onViewClicked'");
    topBackIvView = view;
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
    SoftApDeviceApActivity target = this.target;
    // A null target marks bindings that are already cleared, so this check stops a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTitleTv = null;
    target.topOpenIv = null;
    target.topSaveTv = null;
    target.contentLv = null;
    target.promptTv = null;

    topSaveTvView.setOnClickListener(null);
    topSaveTvView = null;
    topBackIvView.setOnClickListener(null);
    topBackIvView = null;
  }
}
