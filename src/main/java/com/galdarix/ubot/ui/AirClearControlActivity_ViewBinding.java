/*
 * Binds four views of AirClearControlActivity, a text and a layout for PM2.5 and for VOC, into its
 * fields by id, and clears those fields again on unbind.
 */
package com.galdarix.ubot.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.ubot.R;

public class AirClearControlActivity_ViewBinding implements Unbinder {
  private AirClearControlActivity target;

  @UiThread
  public AirClearControlActivity_ViewBinding(AirClearControlActivity target) {
    // With no view given, the activity window's decor view is searched, so setContentView must
    // already have been called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AirClearControlActivity_ViewBinding(AirClearControlActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has the wrong type, and names
    // the field in its message.
    target.tvPM25 = Utils.findRequiredViewAsType(source, R.id.tv_PM25, "field 'tvPM25'", TextView.class);
    target.rlPM25 = Utils.findRequiredViewAsType(source, R.id.rl_PM25, "field 'rlPM25'", RelativeLayout.class);
    target.tvVOC = Utils.findRequiredViewAsType(source, R.id.tv_VOC, "field 'tvVOC'", TextView.class);
    target.rlVOC = Utils.findRequiredViewAsType(source, R.id.rl_VOC, "field 'rlVOC'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AirClearControlActivity target = this.target;
    // A second unbind throws, because the first call nulls target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPM25 = null;
    target.rlPM25 = null;
    target.tvVOC = null;
    target.rlVOC = null;
  }
}
