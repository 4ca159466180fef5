/*
 * Connects UserDetailActivity's view fields and click handlers to the views of its layout, and
 * detaches them again. Construction finds each view by id and stores it in the activity's fields.
 * The three clickable views also get listeners that call startChat, addFriend and deleteFriend.
 * unbind reverses all of this and may run only once.
 */
package com.galdarix.intelligent_community.im.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;

public class UserDetailActivity_ViewBinding implements Unbinder {
  private UserDetailActivity target;

  private View startChatView;
  private View addFriendView;
  private View deleteFriendView;

  @UiThread
  public UserDetailActivity_ViewBinding(UserDetailActivity target) {
    // With no explicit root view, lookups search the activity's whole window through its decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserDetailActivity_ViewBinding(final UserDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has a different
    // type. A layout change that drops one of these ids therefore fails at bind time rather than
    // later.
    target.mIvUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'mIvUserAvatar'", ImageView.class);
    target.mTvContactName = Utils.findRequiredViewAsType(source, R.id.tv_contact_name, "field 'mTvContactName'", TextView.class);
    target.mTvContactPhone = Utils.findRequiredViewAsType(source, R.id.tv_contact_phone, "field 'mTvContactPhone'", TextView.class);
    target.mContactBelow = Utils.findRequiredViewAsType(source, R.id.contact_below, "field 'mContactBelow'", TextView.class);
    target.mUserOnlineStatus = Utils.findRequiredViewAsType(source, R.id.user_online_status, "field 'mUserOnlineStatus'", TextView.class);
    target.mGroupInfo = Utils.findRequiredViewAsType(source, R.id.group_info, "field 'mGroupInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_start_chat, "field 'mTvStartChat' and method 'startChat'");
    target.mTvStartChat = Utils.castView(view, R.id.tv_start_chat, "field 'mTvStartChat'", TextView.class);
    // Clickable views are also kept here because unbind needs them to remove the listeners after
    // the activity's fields have been nulled.
    startChatView = view;
    // The debouncing listener lets a rapid double tap reach startChat only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_add_friend, "field 'mBtAddFriend' and method 'addFriend'");
    target.mBtAddFriend = Utils.castView(view, R.id.bt_add_friend, "field 'mBtAddFriend'", Button.class);
    addFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addFriend();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_friend, "field 'mDeleteFriend' and method 'deleteFriend'");
    target.mDeleteFriend = Utils.castView(view, R.id.btn_delete_friend, "field 'mDeleteFriend'", Button.class);
    deleteFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteFriend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDetailActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvUserAvatar = null;
    target.mTvContactName = null;
    target.mTvContactPhone = null;
    target.mContactBelow = null;
    target.mUserOnlineStatus = null;
    target.mGroupInfo = null;
    target.mTvStartChat = null;
    target.mBtAddFriend = null;
    target.mDeleteFriend = null;

    startChatView.setOnClickListener(null);
    startChatView = null;
    addFriendView.setOnClickListener(null);
    addFriendView = null;
    deleteFriendView.setOnClickListener(null);
    deleteFriendView = null;
  }
}
