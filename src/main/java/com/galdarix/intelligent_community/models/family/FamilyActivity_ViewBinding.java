/*
 * Binds FamilyActivity.familyListview to the view with id family_listview, looked up in the
 * window's decor view when no source view is given. unbind clears that field.
 */
package com.galdarix.intelligent_community.models.family;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.galdarix.intelligent_community.R;

public class FamilyActivity_ViewBinding implements Unbinder {
  private FamilyActivity target;

  @UiThread
  public FamilyActivity_ViewBinding(FamilyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FamilyActivity_ViewBinding(FamilyActivity target, View source) {
    this.target = target;

    target.familyListview = Utils.findRequiredViewAsType(source, R.id.family_listview, "field 'familyListview'", SwipeMenuListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyActivity target = this.target;
    // Target is nulled right after this check, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.familyListview = null;
  }
}
