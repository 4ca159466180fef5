/*
 * ButterKnife binding for ChatSettingActivity. The constructor finds four views by id and assigns
 * them to the activity's fields, then finds the search and clear rows and attaches debouncing
 * click listeners that call searchMessage and cleanFriend. Both row views are kept in fields so
 * that unbind can detach their listeners. unbind nulls every bound field and rejects a second
 * call.
 */
package com.galdarix.intelligent_community.im.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galdarix.intelligent_community.R;
import com.galdarix.intelligent_community.widget.switchbutton.SwitchButton;

public class ChatSettingActivity_ViewBinding implements Unbinder {
  private ChatSettingActivity target;

  private View view2131755943;

  private View view2131755944;

  @UiThread
  public ChatSettingActivity_ViewBinding(ChatSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatSettingActivity_ViewBinding(final ChatSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mFriendName = Utils.findRequiredViewAsType(source, R.id.tv_friend_name, "field 'mFriendName'", TextView.class);
    target.iv_friend_header = Utils.findRequiredViewAsType(source, R.id.iv_friend_header, "field 'iv_friend_header'", ImageView.class);
    target.sw_chat_top = Utils.findRequiredViewAsType(source, R.id.sw_chat_top, "field 'sw_chat_top'", SwitchButton.class);
    target.sw_chat_notfaction = Utils.findRequiredViewAsType(source, R.id.sw_chat_notfaction, "field 'sw_chat_notfaction'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.ll_search_messages, "method 'searchMessage'");
    view2131755943 = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap does not open two history screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clean_friend, "method 'cleanFriend'");
    view2131755944 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanFriend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatSettingActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFriendName = null;
    target.iv_friend_header = null;
    target.sw_chat_top = null;
    target.sw_chat_notfaction = null;

    // Removing the listeners drops their references to the activity, which they hold through the
    // captured target.
    view2131755943.setOnClickListener(null);
    view2131755943 = null;
    view2131755944.setOnClickListener(null);
    view2131755944 = null;
  }
}
