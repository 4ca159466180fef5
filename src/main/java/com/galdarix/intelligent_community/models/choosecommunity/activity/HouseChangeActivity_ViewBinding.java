/*
 * Binds HouseChangeActivity's three view fields by looking up their ids under a root view, and
 * clears them again on unbind. The one-argument constructor uses the window's decor view as that
 * root, so it must run after setContentView has placed the layout.
 */
package com.galdarix.intelligent_community.models.choosecommunity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;

public class HouseChangeActivity_ViewBinding implements Unbinder {
  private HouseChangeActivity target;

  @UiThread
  public HouseChangeActivity_ViewBinding(HouseChangeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HouseChangeActivity_ViewBinding(HouseChangeActivity target, View source) {
    this.target = target;

    // Each lookup casts to the field's type, and the quoted field name labels the error raised
    // when the view is missing.
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_house_change_emptyView, "field 'mEmptyView'", LinearLayout.class);
    target.mIv_back = Utils.findRequiredViewAsType(source, R.id.iv_house_change_back, "field 'mIv_back'", ImageView.class);
    target.mRc_house = Utils.findRequiredViewAsType(source, R.id.rc_house_change, "field 'mRc_house'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseChangeActivity target = this.target;
    // A second unbind fails, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from keeping these views after unbinding.
    target.mEmptyView = null;
    target.mIv_back = null;
    target.mRc_house = null;
  }
}
