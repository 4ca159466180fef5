/*
 * Binds the six annotated view fields of MobileOpenDoorActivity to views found by ID under a root
 * view, and unbind sets them back to null. Binding throws when a view is missing or has the wrong
 * type, so the layout must hold every ID listed.
 */
package com.galdarix.intelligent_community.models.opendoor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;

public class MobileOpenDoorActivity_ViewBinding implements Unbinder {

  /**MobileOpenDoorActivity 引用*/
  private MobileOpenDoorActivity target;

  @UiThread
  public MobileOpenDoorActivity_ViewBinding(MobileOpenDoorActivity target) {
    // Uses the window's decor view as root, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MobileOpenDoorActivity_ViewBinding(MobileOpenDoorActivity target, View source) {
    this.target = target;

    //当找不到控件或者类型不一致,就会抛出异常
      target.mIv_back = Utils.findRequiredViewAsType(source, R.id.iv_mobile_openDoor_back, "field 'mIv_back'", ImageView.class);
      target.mIV_community = Utils.findRequiredViewAsType(source, R.id.iv_mobile_openDoor_community, "field 'mIV_community'", ImageView.class);
      target.mTv_communityName = Utils.findRequiredViewAsType(source, R.id.tv_mobileOpenDoor_communityName, "field 'mTv_communityName'", TextView.class);
      target.mRc_mobileOpenDoor = Utils.findRequiredViewAsType(source, R.id.rc_mobileOpenDoor, "field 'mRc_mobileOpenDoor'", RecyclerView.class);
      target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.tv_mobileOpenDoor_emptyView, "field 'mEmptyView'", TextView.class);
      target.mTv_openDoor = Utils.findRequiredViewAsType(source, R.id.tv_mobile_openDoor, "field 'mTv_openDoor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MobileOpenDoorActivity target = this.target;
    // Unbinding works once; target is cleared right after, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

      // Clearing the fields releases the activity's view references after unbind.
      target.mIv_back = null;
      target.mIV_community = null;
      target.mTv_communityName = null;
      target.mRc_mobileOpenDoor = null;
      target.mEmptyView = null;
      target.mTv_openDoor = null;
  }
}
