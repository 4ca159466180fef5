/*
 * Fills the four view fields of a ContactsAdapter ViewHolder, including its selection check box,
 * from the item view and clears them again in unbind.
 */
package com.galdarix.intelligent_community.im.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;

public class ContactsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ContactsAdapter.ViewHolder target;

  @UiThread
  public ContactsAdapter$ViewHolder_ViewBinding(ContactsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every lookup finds the view by id under source and casts it to the named class. A missing id
    // or another view type makes it throw, so the contacts row layout must hold all four ids.
    target.mIvUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'mIvUserAvatar'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mFriendId = Utils.findRequiredViewAsType(source, R.id.friend_id, "field 'mFriendId'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_add_group_user, "field 'mCheckBox'", AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsAdapter.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvUserAvatar = null;
    target.mTvUserName = null;
    target.mFriendId = null;
    target.mCheckBox = null;
  }
}
