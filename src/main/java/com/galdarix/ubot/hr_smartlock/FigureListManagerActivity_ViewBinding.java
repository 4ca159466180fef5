/*
 * Assigns the activity's contentLv and promptTv by view id from a given root (the window's decor
 * view by default) through Utils.findRequiredViewAsType, and sets both fields back to null in
 * unbind.
 */
package com.galdarix.ubot.hr_smartlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.ubot.R;
import com.galdarix.ubot.widget.sdlv.SlideAndDragListView;

public class FigureListManagerActivity_ViewBinding implements Unbinder {
  private FigureListManagerActivity target;

  @UiThread
  public FigureListManagerActivity_ViewBinding(FigureListManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FigureListManagerActivity_ViewBinding(FigureListManagerActivity target, View source) {
    this.target = target;

    target.contentLv = Utils.findRequiredViewAsType(source, R.id.content_lv, "field 'contentLv'", SlideAndDragListView.class);
    target.promptTv = Utils.findRequiredViewAsType(source, R.id.prompt_tv, "field 'promptTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FigureListManagerActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentLv = null;
    target.promptTv = null;
  }
}
