package com.galdarix.ubot.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

/**
 * Binding of LvBaseActivity, which binds no views itself; the plug screens' bindings
 * (ChaKongerBoundActivity_ViewBinding) extend it.
 */
public class LvBaseActivity_ViewBinding implements Unbinder {
  private LvBaseActivity target;

  @UiThread
  public LvBaseActivity_ViewBinding(LvBaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LvBaseActivity_ViewBinding(LvBaseActivity target, View source) {
    this.target = target;
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
