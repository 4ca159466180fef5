/*
 * Connects SecomFinishActivity to its layout: the secom_title_right view gets a debounced click
 * listener that forwards to onViewClicked, and no activity field is set. unbind may run once; it
 * clears the target and detaches that listener, and a second call throws.
 */
package com.galdarix.intelligent_community.models.secom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;

public class SecomFinishActivity_ViewBinding implements Unbinder {
  private SecomFinishActivity target;

  private View titleRightView;

  @UiThread
  public SecomFinishActivity_ViewBinding(SecomFinishActivity target) {
    // The decor view is the lookup root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecomFinishActivity_ViewBinding(final SecomFinishActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.secom_title_right, "method 'onViewClicked'");
    titleRightView = view;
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
    SecomFinishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    titleRightView.setOnClickListener(null);
    titleRightView = null;
  }
}
