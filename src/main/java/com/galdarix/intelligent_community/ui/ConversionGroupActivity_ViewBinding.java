/*
 * Assigns ConversionGroupActivity's mGroupRv from the view with id rv_chat_group and sets it back
 * to null on unbind; the one-argument constructor looks the view up under the activity's decor
 * view.
 */
package com.galdarix.intelligent_community.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;

public class ConversionGroupActivity_ViewBinding implements Unbinder {
  private ConversionGroupActivity target;

  @UiThread
  public ConversionGroupActivity_ViewBinding(ConversionGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConversionGroupActivity_ViewBinding(ConversionGroupActivity target, View source) {
    this.target = target;

    target.mGroupRv = Utils.findRequiredViewAsType(source, R.id.rv_chat_group, "field 'mGroupRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversionGroupActivity target = this.target;
    // A second unbind call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupRv = null;
  }
}
