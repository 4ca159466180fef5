/*
 * Butter Knife binding for LvBaseActivity: it only holds the target so that unbind can clear it
 * once.
 */
package com.galdarix.ubot.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

public class LvBaseActivity_ViewBinding implements Unbinder {
  private LvBaseActivity target;

  @UiThread
  public LvBaseActivity_ViewBinding(LvBaseActivity target) {
    // With no view given, the window's decor view is used as the source, though no views are
    // looked up from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LvBaseActivity_ViewBinding(LvBaseActivity target, View source) {
    // LvBaseActivity binds no views of its own.
    this.target = target;
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target is what makes a later unbind call fail.
    this.target = null;
  }
}
