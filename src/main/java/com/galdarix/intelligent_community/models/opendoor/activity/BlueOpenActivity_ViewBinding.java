/*
 * Binds BlueOpenActivity's switch, seek bar and label to their views and sends a long press on
 * set_view to the activity's view() method, returning its result. unbind nulls the fields and
 * removes the long-click listener, and it may run only once per binding.
 */
package com.galdarix.intelligent_community.models.opendoor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;

public class BlueOpenActivity_ViewBinding implements Unbinder {
  private BlueOpenActivity target;

  /**
   * Holds the long-press view so unbind can detach the listener installed on it.
   */
  private View view2131755706;

  @UiThread
  public BlueOpenActivity_ViewBinding(BlueOpenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlueOpenActivity_ViewBinding(final BlueOpenActivity target, View source) {
    this.target = target;

    View view;
    target.switchView = Utils.findRequiredViewAsType(source, R.id.switch_view, "field 'switchView'", Switch.class);
    target.seekBarYao = Utils.findRequiredViewAsType(source, R.id.SeekBar_yao, "field 'seekBarYao'", SeekBar.class);
    target.tvYao = Utils.findRequiredViewAsType(source, R.id.tv_yao, "field 'tvYao'", TextView.class);
    // findRequiredView throws if set_view is absent under source, so the layout must contain it.
    view = Utils.findRequiredView(source, R.id.set_view, "method 'view'");
    view2131755706 = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.view();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BlueOpenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchView = null;
    target.seekBarYao = null;
    target.tvYao = null;

    // Removing the listener drops the anonymous listener's captured reference to the activity.
    view2131755706.setOnLongClickListener(null);
    view2131755706 = null;
  }
}
