/*
 * Binds the activity's list view and empty view fields to views found by id in the layout, and
 * nulls them again on unbind. Utils.findRequiredView throws if a required id is absent, so a
 * layout change surfaces at bind time.
 */
package com.galdarix.intelligent_community.models.family.applyFamily;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;

public class ApplyFamilyActivity_ViewBinding implements Unbinder {
  private ApplyFamilyActivity target;

  @UiThread
  public ApplyFamilyActivity_ViewBinding(ApplyFamilyActivity target) {
    // With no explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyFamilyActivity_ViewBinding(ApplyFamilyActivity target, View source) {
    this.target = target;

    target.applyfamilyListview = Utils.findRequiredViewAsType(source, R.id.applyfamily_listview, "field 'applyfamilyListview'", ListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.family_emptyview, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyFamilyActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.applyfamilyListview = null;
    target.emptyView = null;
  }
}
