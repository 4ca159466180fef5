/*
 * Fills the avatar, name, message and state views of a NewFriendAdapter ViewHolder from the item
 * view and clears them again in unbind.
 */
package com.galdarix.intelligent_community.im.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;

public class NewFriendAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NewFriendAdapter.ViewHolder target;

  @UiThread
  public NewFriendAdapter$ViewHolder_ViewBinding(NewFriendAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the named class. It throws
    // when the id is absent or the view has another type, so the friend-request layout must hold
    // all four ids.
    target.mIvNewHeader = Utils.findRequiredViewAsType(source, R.id.iv_new_header, "field 'mIvNewHeader'", ImageView.class);
    target.mTvShipName = Utils.findRequiredViewAsType(source, R.id.tv_ship_name, "field 'mTvShipName'", TextView.class);
    target.mTvShipMessage = Utils.findRequiredViewAsType(source, R.id.tv_ship_message, "field 'mTvShipMessage'", TextView.class);
    target.mTvShipState = Utils.findRequiredViewAsType(source, R.id.tv_ship_state, "field 'mTvShipState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFriendAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvNewHeader = null;
    target.mTvShipName = null;
    target.mTvShipMessage = null;
    target.mTvShipState = null;
  }
}
