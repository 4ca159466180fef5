/*
 * Binds DbActivity's seek bar and label fields to their views by id. When no root is given it
 * searches under the window's decor view. unbind clears both fields and drops the target.
 */
package com.galdarix.intelligent_community.models.opendoor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;

public class DbActivity_ViewBinding implements Unbinder {
  private DbActivity target;

  @UiThread
  public DbActivity_ViewBinding(DbActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DbActivity_ViewBinding(DbActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    target.seekBarBle = Utils.findRequiredViewAsType(source, R.id.SeekBar_ble, "field 'seekBarBle'", SeekBar.class);
    target.tvBle = Utils.findRequiredViewAsType(source, R.id.tv_ble, "field 'tvBle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DbActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBarBle = null;
    target.tvBle = null;
  }
}
