/*
 * Binds the back button and the two door-choice containers of OpenDoorWayChooseActivity by ID, and
 * unbind clears them. A missing view or wrong type makes binding throw.
 */
package com.galdarix.intelligent_community.models.opendoor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;

public class OpenDoorWayChooseActivity_ViewBinding implements Unbinder {

  /**OpenDoorWayChooseActivity 引用*/
  private OpenDoorWayChooseActivity target;

  @UiThread
  public OpenDoorWayChooseActivity_ViewBinding(OpenDoorWayChooseActivity target) {
    // The decor view is the lookup root, so the activity's layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenDoorWayChooseActivity_ViewBinding(OpenDoorWayChooseActivity target, View source) {
    this.target = target;

    //当找不到控件或者类型不一致,就会抛出异常
      target.mIv_back = Utils.findRequiredViewAsType(source, R.id.iv_choose_openDoorWay_back, "field 'mIv_back'", ImageView.class);
      target.mMinJinDoor = Utils.findRequiredViewAsType(source, R.id.ll_open_minJinDoor, "field 'mMinJinDoor'", LinearLayout.class);
      target.mUnitDoor = Utils.findRequiredViewAsType(source, R.id.ll_open_unitDoor, "field 'mUnitDoor'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenDoorWayChooseActivity target = this.target;
    // A second unbind throws because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

      // The three fields are set to null so the activity no longer holds its views.
      target.mIv_back = null;
      target.mMinJinDoor = null;
      target.mUnitDoor = null;
  }
}
