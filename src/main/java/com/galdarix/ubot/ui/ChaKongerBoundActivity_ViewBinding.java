/*
 * Binds ChaKongerBoundActivity's progress view, description text and ripple background from the
 * layout by id, and clears them again on unbind, alongside the LvBaseActivity binding that handles
 * its own fields.
 */
package com.galdarix.ubot.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.galdarix.ubot.R;
import com.galdarix.ubot.widget.BoundProgressView;
import com.galdarix.ubot.widget.RippleBackground;

public class ChaKongerBoundActivity_ViewBinding extends LvBaseActivity_ViewBinding {
  private ChaKongerBoundActivity target;

  @UiThread
  public ChaKongerBoundActivity_ViewBinding(ChaKongerBoundActivity target) {
    // Uses the window's decor view as the root in which the views are looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChaKongerBoundActivity_ViewBinding(ChaKongerBoundActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type.
    target.mBoundProgressView = Utils.findRequiredViewAsType(source, R.id.bottom_bpv, "field 'mBoundProgressView'", BoundProgressView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.rippleBackground = Utils.findRequiredViewAsType(source, R.id.content, "field 'rippleBackground'", RippleBackground.class);
  }

  @Override
  public void unbind() {
    ChaKongerBoundActivity target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBoundProgressView = null;
    target.tv_desc = null;
    target.rippleBackground = null;

    super.unbind();
  }
}
